/*
 * Hosts the market web page inside a WebViewContainer. onCreate shows a placeholder layout and
 * posts a runnable that, 200 ms later, swaps in the container, exposes two JS interfaces and
 * registers the "CLOSE" and "TOOLBAR_VISIBLE" handlers with MarketManager. onDestroy cancels that
 * pending runnable, unregisters both handlers and detaches the container. launch packs its
 * arguments into a Bundle under EXTRA_ARGS, and the lazy container reads that Bundle back from the
 * intent the first time it is accessed.
 */
package com.jaltetro.biz.market

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.jaltetro.biz.market.js.MarketJavaScriptInterface
import com.jaltetro.biz.webview.WebViewContainer
import com.jaltetro.biz.webview.bug.AndroidBug5497Workaround
import com.jaltetro.lib.webview.JoJoBridgeWebViewHelper
import com.jaltetro.lib.webview.JoJoJsInterface

import org.json.JSONObject
import timber.log.Timber

/**
 * 商城页面
 */
class MarketActivity : AppCompatActivity(),
    JoJoJsInterface {

    /**
     * Built on first access, which is normally in loadWebView, from the Bundle that launch stored
     * under EXTRA_ARGS; a missing bundle is passed on as null.
     */
    private val mWebViewContainer: WebViewContainer by lazy {
        val args = intent.getBundleExtra(EXTRA_ARGS)
        WebViewContainer(this, args = args).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Pads the toolbar by the status-bar height so its content starts below the status bar
            // that ImmersionBar configures in onCreate.
            setToolbarPadding(ImmersionBar.getStatusBarHeight(this@MarketActivity))
            setToolbarCloseButtonVisible(false) //隐藏关闭按钮
            setToolbarMoreButtonVisible(false) //隐藏更多按钮
            // Any dismissal from the container finishes the activity, whatever value end holds.
            setDismissListener { end ->
                finish()
                true
            }
        }
    }

    private fun loadWebView(){
        // Replaces the placeholder layout from onCreate, so fl_root is no longer in the view
        // hierarchy after this call.
        setContentView(mWebViewContainer)
        AndroidBug5497Workaround.assistActivity(this)
        // Both the market interface and this activity are exposed to page scripts.
        mWebViewContainer.registerJsInterface(MarketJavaScriptInterface())
        mWebViewContainer.registerJsInterface(this)
        // MarketManager keeps handlers by event name, so each name registered here is unregistered
        // in onDestroy. The CLOSE handler sends its success callback before calling finish, while
        // the activity is still alive.
        MarketManager.registerEvent("CLOSE", object : MarketEventInterface {
            override fun event(params: JSONObject) {
                MarketManager.doCallback("CLOSE", GsonUtils.toJson(jsDataSuccess()))
                finish()
            }
        })

        MarketManager.registerEvent("TOOLBAR_VISIBLE", object : MarketEventInterface {
            override fun event(params: JSONObject) {
                // A missing or non-boolean "toolbarVisible" falls back to false and hides the
                // navigation bar; for example, {"toolbarVisible": true} shows it.
                val toolbarVisible = params.optBoolean("toolbarVisible", false)
                mWebViewContainer.setShowNavigationBar(toolbarVisible)
                MarketManager.doCallback("TOOLBAR_VISIBLE", GsonUtils.toJson(jsDataSuccess()))
            }
        })
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // 延迟加载 WebView
        findViewById<View>(R.id.fl_root)?.postDelayed(mRunnable, 200)
    }

    /**
     * onCreate posts this same instance, which lets onDestroy cancel it with removeCallbacks.
     */
    private val mRunnable = Runnable {
        loadWebView()
    }

    override fun onDestroy() {
        // Cancels the delayed load if it has not run yet. Once loadWebView has run, fl_root has
        // been replaced, findViewById returns null and the safe call skips this step.
        findViewById<View>(R.id.fl_root)?.removeCallbacks(mRunnable)
        MarketManager.unregisterEvent("CLOSE")
        MarketManager.unregisterEvent("TOOLBAR_VISIBLE")
        // Detaches the container from its parent before the activity is torn down.
        mWebViewContainer.removeFromParentNode()
        super.onDestroy()
    }

    /**
     * Because launch sets CLEAR_TOP and SINGLE_TOP, a relaunch that reaches an existing instance
     * arrives here; the new intent is only logged and the page is left as is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.d("MarketActivity:onNewIntent")
    }

    /**
     * Back presses are consumed without finishing, so the activity closes only through the CLOSE
     * event or the container's dismiss listener.
     */
    override fun onBackPressed() {
        // 重写back事件去动作
    }

    companion object {

        private const val EXTRA_ARGS = "ARGUMENTS"
        /**
         * 启动 MarketActivity
         *
         * @param context
         * @param url 链接
         * @param title 标题
         * @param objectId 本地对象ID
         * @param showNavigationBar 是否显示导航
         * @param isFullScreen 是否全屏模式打开WebView
         */
        fun launch(
            context: Context,
            url: String,
            title: String? = null,
            objectId: String? = null,
            showNavigationBar: Boolean? = null,
            isFullScreen: Boolean = true,
            ) {
            // Optional values are stored only when non-null, so absent arguments stay absent from
            // the Bundle; isFullScreen is always written and defaults to true.
            val args = Bundle()
            args.putString("url", url)
            title?.let {
                args.putString("title", it)
            }
            objectId?.let {
                args.putString("objectId", it)
            }
            showNavigationBar?.let {
                args.putBoolean("showNavigationBar", it)
            }
            args.putBoolean("isFullScreen", isFullScreen)
            val intent = Intent(context, MarketActivity::class.java)
            // Clears any activities above an existing MarketActivity and reuses that instance
            // instead of starting a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(EXTRA_ARGS, args)
            context.startActivity(intent)
        }
    }
}
