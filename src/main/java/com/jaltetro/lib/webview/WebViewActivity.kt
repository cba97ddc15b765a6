/*
 * Shows a WebViewContainer as the whole screen of an activity, set up from an argument bundle plus
 * an optional container builder and listener carried in the launching intent. launch packs these
 * as extras, and lazy properties read them back. onCreate applies the orientation and full-screen
 * options, builds the container through createWebViewContainer, sets it as the content view and
 * applies the soft keyboard workaround. The lifecycle callbacks then pass the container, url and
 * arguments on to the builder, and back presses go through the container before the activity
 * handles them.
 */
package com.jaltetro.lib.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.jaltetro.lib.webview.bug.AndroidBug5497Workaround
import com.jaltetro.lib.webview.config.IWebContainerBuilder
import com.jaltetro.lib.webview.config.IWebListenerBuilder
import com.jaltetro.lib.webview.helper.WebBackType
import com.jaltetro.lib.webview.interceptor.DownloadInterceptorImpl
import com.jaltetro.lib.webview.interceptor.PaymentInterceptorImpl
import com.jaltetro.lib.webview.utils.NavigationBarUtil
import timber.log.Timber

open class WebViewActivity : AppCompatActivity() {

    companion object {
        const val PARAMS_ORIENTATION = "screenOrientation"
        const val PARAMS_FULL_SCREEN = "fullScreen"

        /**
         * The listener extra is added only when non-null, so webListenerBuilder reads back null
         * when none was given.
         */
        fun launch(context: Context, arguments: Bundle, builder: IWebContainerBuilder, listener: IWebListenerBuilder? = null) {
            //支持跳入
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("arguments", arguments)
            intent.putExtra("webViewContainerBuilder", builder)
            if (listener != null) {
                intent.putExtra("webViewContainerListener", listener)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each extra is read from the intent on first use and then cached; if it is absent the
     * property stays null.
     */
    private val arguments by lazy { intent.getBundleExtra("arguments") }
    private val webContainerBuilder by lazy { intent.getParcelableExtra<IWebContainerBuilder>("webViewContainerBuilder") }
    private val webListenerBuilder by lazy { intent.getParcelableExtra<IWebListenerBuilder>("webViewContainerListener") }

    /**
     * Assigned in onCreate; onBackPressed, onPause, onResume and onDestroy all use it after that.
     */
    lateinit var mWebViewContainer: WebViewContainer

    /**
     * A missing url or builder is only logged. Without a builder, a default container with the
     * download and payment interceptors is built. The listener registers its JS interface on
     * whichever container was built.
     */
    open fun createWebViewContainer(): WebViewContainer {
        val args = arguments ?: Bundle()
        if (!args.containsKey("url")) {
            Timber.e("WebView Error:WebViewContainer arguments must be contains url")
        }
        if (webContainerBuilder == null) {
            Timber.e("WebView Error:WebViewContainer arguments must be contains WebViewContainer builder")
        }
        val webViewContainer = webContainerBuilder?.createWebViewContainer(this, args)
            ?: WebViewContainer.Builder(this).putArguments(args).setUrlInterceptor(DownloadInterceptorImpl())
            .setUrlInterceptor(PaymentInterceptorImpl())
            .build()
        webListenerBuilder?.registerJsInterface(webViewContainer)
        return webViewContainer
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results reach the builder, and the result code itself is not passed on.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        webContainerBuilder?.onWebViewActivityResult(this, requestCode, data)
    }

    override fun onBackPressed() {
        // checkBack receives the block that records the payment back click and then runs the
        // default back handling; whether that block runs is up to the container.
        mWebViewContainer.checkBack(WebBackType.ACTIVITY_BACK_PRESSED) {
            //添加支付返回埋点
            mWebViewContainer.onPayNavigationBackClick()
            super.onBackPressed()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // If arguments exist but lack this key, the orientation is left unspecified.
            requestedOrientation = arguments!!.getInt(PARAMS_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)  //设置屏幕方向
        }
        // getBoolean defaults to false, so full screen applies only when the key is explicitly
        // true.
        if (arguments != null && arguments!!.getBoolean(PARAMS_FULL_SCREEN)) {
            //隐藏底部导航栏  伪全面屏
            NavigationBarUtil.hideNavigationBar(window)
        }
        // Closing the container finishes the activity, and the listener returns true. The layout
        // params make the container fill the window.
        mWebViewContainer = createWebViewContainer().apply {
            //容器关闭时结束页面
            setDismissListener {
                finish()
                true
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        setContentView(mWebViewContainer)
        AndroidBug5497Workaround.assistActivity(this)   //适配软键盘
        // When arguments are missing, the url falls back to "" and the bundle to an empty Bundle,
        // the same as in the other callbacks.
        webContainerBuilder?.onWebViewLoaded(mWebViewContainer, arguments?.getString("url", "") ?: "", arguments ?: Bundle())
    }

    override fun onDestroy() {
        webContainerBuilder?.onWebViewClosed(mWebViewContainer, arguments?.getString("url", "") ?: "", arguments ?: Bundle())
        // destroyView runs only while the container is still attached to a parent.
        if (mWebViewContainer.parent != null) {
            mWebViewContainer.destroyView()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webContainerBuilder?.onWebViewPause(mWebViewContainer, arguments?.getString("url", "") ?: "", arguments ?: Bundle())
    }

    override fun onResume() {
        super.onResume()
        webContainerBuilder?.onWebViewResume(mWebViewContainer, arguments?.getString("url", "") ?: "", arguments ?: Bundle())
    }
}
