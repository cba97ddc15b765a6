/*
 * Shows a web page full screen inside a WebViewContainer. onCreate applies the cached orientation,
 * shows a placeholder layout and hides the system bars. After 200 ms a posted runnable swaps in
 * the container, which is built lazily from the arguments bundle that launch puts in the intent.
 * The loaded page can close the activity, toggle the toolbar and switch orientation through events
 * registered with MarketManager. Each event answers the page with a success callback, and all
 * three events are unregistered in onDestroy.
 */
package com.jaltetro.biz.market.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jaltetro.biz.market.MarketEventInterface
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.R
import com.jaltetro.biz.market.cache.MarketCacheUtils
import com.jaltetro.biz.market.js.MarketJavaScriptInterface
import com.jaltetro.biz.market.jsDataSuccess
import com.jaltetro.lib.webview.WebViewContainer
import com.jaltetro.lib.webview.interceptor.DownloadInterceptorImpl
import com.jaltetro.lib.webview.interceptor.PaymentInterceptorImpl
import org.json.JSONObject
import timber.log.Timber

open class MarketActivity : AppCompatActivity() {

    /**
     * Built on the first read of mWebViewContainer, not at construction. When the intent carries
     * an arguments bundle, interceptorEnable is set to false in that same bundle; without one, an
     * empty Bundle is used and the flag is not set. Dismissing the container finishes the activity
     * and returns true.
     */
    private val mWebViewContainerDelegate: Lazy<WebViewContainer> =
        lazy {
            val extras = intent.getBundleExtra("arguments")
                ?.apply { putBoolean("interceptorEnable", false) } ?: Bundle()

            WebViewContainer.Builder(this)

                .putArguments(extras)

                .setToolbarPadding(ImmersionBar.getStatusBarHeight(this))

                .setToolbarCloseButtonVisible(false)

                .setToolbarMoreButtonVisible(false)

                .setDismissListener { finish(); true }

                .setUrlInterceptor(DownloadInterceptorImpl())

                .setUrlInterceptor(PaymentInterceptorImpl())

                .build()

        }
    /**
     * Subclasses can return false so that back always uses the default handling instead of the
     * page's history.
     */
    open val isAllowWebGoBack:Boolean
     get() { return  true }

    /**
     * Notifies the container first, then steps back in web history when that is allowed and
     * possible; otherwise it falls back to the default back handling.
     */
    override fun onBackPressed() {
        mWebViewContainer.onPayNavigationBackClick()
        if (isAllowWebGoBack && mWebViewContainer.mJoJoBridgeWebView.canGoBack()) {
            mWebViewContainer.mJoJoBridgeWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private val mWebViewContainer: WebViewContainer
        get() = mWebViewContainerDelegate.value

    /**
     * Posted from onCreate and removed in onDestroy, so the page loads only if the activity is
     * still alive after the delay.
     */
    private val mRunnable = Runnable {
        loadWebView()
    }

    /**
     * Reading this builds the container if loadWebView has not run yet.
     */
    val webViewContainer:WebViewContainer
    get() = mWebViewContainer

    /**
     * Replaces the placeholder layout with the container, which also triggers its lazy build. It
     * then registers the JavaScript interface and the page events, whose names must match the ones
     * unregistered in onDestroy.
     */
    private fun loadWebView() {
        setContentView(mWebViewContainer)
        mWebViewContainer.registerJsInterface(MarketJavaScriptInterface())
        MarketManager.registerEvent("CLOSE", object : MarketEventInterface {
            override fun event(params: JSONObject) {
                // The callback is sent before finish() is called.
                MarketManager.doCallback("CLOSE", GsonUtils.toJson(jsDataSuccess()))
                finish()
            }
        })
        MarketManager.registerEvent("TOOLBAR_VISIBLE", object : MarketEventInterface {
            override fun event(params: JSONObject) {
                // If the toolbarVisible key is missing, the navigation bar is hidden because the
                // default is false.
                mWebViewContainer.setShowNavigationBar(params.optBoolean("toolbarVisible", false))
                MarketManager.doCallback("TOOLBAR_VISIBLE", GsonUtils.toJson(jsDataSuccess()))
            }
        })
        //web端支持横竖屏切换
        MarketManager.registerEvent("SET_ORIENTATION", object : MarketEventInterface {
            override fun event(params: JSONObject) {
                MarketManager.doCallback("SET_ORIENTATION", GsonUtils.toJson(jsDataSuccess()))
                // The value is read as a double and truncated. A missing key gives 1 (portrait),
                // and 2.0 or 2.7 gives 2 (landscape). Values such as 0 or 3 leave the orientation
                // unchanged.
                val d = params.optDouble("orientation", 1.0)
                setMarketOrientation(d.toInt())
            }
        })
    }

    /** 设置横竖屏模式（1 竖屏，2 横屏） */
    private fun setMarketOrientation(orientation: Int) {
        // requestedOrientation is written only when it differs from the target, and any code other
        // than 1 or 2 is ignored.
        val currentOrientation = requestedOrientation
        when (orientation) {
            1 -> {
                //切换为竖屏
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            2 -> {
                //切换为横屏
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved orientation is applied before super.onCreate, and only when it differs from
        // the current request.
        val orientation = MarketCacheUtils.getMallOrientation()
        if (orientation != requestedOrientation) {
            requestedOrientation = orientation
        }
        super.onCreate(savedInstanceState)
        // This placeholder layout provides fl_root, which carries the delayed runnable;
        // loadWebView later replaces the layout.
        setContentView(R.layout.activity_market)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarColorInt(Color.TRANSPARENT)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
        // If fl_root is missing, the runnable is never posted and the page never loads.
        findViewById<View>(R.id.fl_root)?.postDelayed(mRunnable, 200)
    }

    companion object {

        /**
         * 启动
         *
         * @param context
         * @param url
         * @param title
         * @param objectId
         * @param showNavigationBar
         */
        fun launch(
            context: Context,
            url: String,
            title: String? = null,
            objectId: String? = null,
            showNavigationBar: Boolean? = null
        ) {
            // Only url is always set. Null optional values are left out of the bundle rather than
            // stored as null.
            val arguments = Bundle()
            arguments.putString("url", url)
            title?.let {
                arguments.putString("title", title)
            }
            objectId?.let {
                arguments.putString("objectId", objectId)
            }
            showNavigationBar?.let {
                arguments.putBoolean("showNavigationBar", showNavigationBar)
            }
            val intent = Intent(context, MarketActivity::class.java)
            // Because of CLEAR_TOP and SINGLE_TOP, an existing MarketActivity is brought to the
            // front and receives onNewIntent instead of a new instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("arguments", arguments)
            context.startActivity(intent)

        }
    }

    override fun onDestroy() {
        // Cancels the pending load if the activity is destroyed before the delay ends.
        findViewById<View>(R.id.fl_root)?.removeCallbacks(mRunnable)
        MarketManager.unregisterEvent("CLOSE")
        MarketManager.unregisterEvent("TOOLBAR_VISIBLE")
        MarketManager.unregisterEvent("SET_ORIENTATION")
        super.onDestroy()
        mWebViewContainer.destroyView()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        // Only logs the call. The new intent is not stored with setIntent, so the container keeps
        // the arguments it was built from.
        super.onNewIntent(intent)
        Timber.e("MarketActivity:onNewIntent")
    }

}
