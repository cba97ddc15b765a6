/*
 * Hosts a human-verification web page and passes the page's verification events to a callback the
 * caller supplies. On construction it reads the load_url_by_self attribute and registers a
 * VerificationCodeJsMethod through helper, with a callback that forwards to the mutable callback
 * field. It then installs a BridgeWebViewClient, applies settings and, by default, loads the URL
 * from getDefaultUrl. The host comes from the shared companion fields webHost and env, so the
 * initial load only uses them if they are set before the view is created.
 */
package cn.ralneza.jaltetro.android.client.feat.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import cn.ralneza.android.core.base.jsbridge.BridgeWebViewClient
import cn.ralneza.android.core.base.webview.JoJoBridgeWebView
import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData
import cn.ralneza.jaltetro.android.client.feat.account.auth.IAuthCallBack
import cn.ralneza.jaltetro.android.client.feat.verification.R

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class VerificationCodeWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : JoJoBridgeWebView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Shared by every instance: when non-null it overrides the env-based host choice.
         */
        var webHost: String? = null
        var env: String = "RELEASE"
        private fun getHost(): String {
            // An explicit webHost wins over env, and any unknown env value, such as "STAGE", falls
            // back to the same host as RELEASE.
            return webHost ?: when (env) {
                "DEV" -> "https://reader.dev.example" //开发环境
                "FAT" -> "https://reader.fat.example" //测试环境
                "UAT" -> "https://reader.uat.example"
                "RELEASE" -> "https://reader.example" //正式环境
                else -> {
                    "https://reader.example"
                }
            }
        }

        fun getDefaultUrl(): String {
            // With webHost null and env "DEV", this yields the dev host followed by
            // /account/login/humanV2?fromType=app.
            return "${getHost()}/account/login/humanV2?fromType=app"
        }
        /**
         * Wipes cache, form data, SSL choices and history, then navigates to a blank page and
         * detaches child views so the discarded view no longer shows the verification page.
         */
        fun releaseWeView(mWebView:VerificationCodeWebView){

                mWebView.clearCache(true)
                mWebView.clearFormData()
                mWebView.clearMatches()
                mWebView.clearSslPreferences()
                mWebView.clearDisappearingChildren()
                mWebView.clearHistory()
                mWebView.clearAnimation()
                //加载空白页
                JSHookAop.loadUrl(mWebView, "about:blank")
                // The analytics hook call above precedes this call, which does the real navigation
                // to the blank page.
                mWebView.loadUrl("about:blank")
                mWebView.removeAllViews()
        }
    }

    /**
     * Assigned exactly once in init, before any URL is loaded.
     */
    lateinit var mBridgeWebViewClient: BridgeWebViewClient

    /**
     * Read when each event arrives rather than captured, so a callback set after construction
     * still receives events; while it is null, events are dropped.
     */
    var callback: IAuthCallBack? = null

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.VerificationCodeWebView, defStyleAttr, 0
        )
        // Defaults to true, so a view declared without the attribute loads the default URL
        // immediately.
        val loadUrlBySelf = typedArray.getBoolean(
            R.styleable.VerificationCodeWebView_load_url_by_self, true
        )
        // The TypedArray is recycled right after the single read and must not be used afterwards.
        typedArray.recycle()
        // The anonymous wrapper lets callback be swapped at any time without registering the JS
        // method again.
        helper.register(VerificationCodeJsMethod(object : IAuthCallBack {
            override fun humanVerificationResult(mAuthData: AuthData) {
                callback?.humanVerificationResult(mAuthData)
            }

            override fun showHumanVerificationView(mAuthData: AuthData) {
                callback?.showHumanVerificationView(mAuthData)
            }
        }))
        mBridgeWebViewClient = object : BridgeWebViewClient(this) {
            /**
             * 兼容低版本
             */
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                return super.shouldOverrideUrlLoading(webView, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                // Tries the URL-string overload first and only falls back to the request-based
                // handling if that returns false; a null request passes a null URL.
                return super.shouldOverrideUrlLoading(
                    view,
                    request?.url?.toString()
                ) || super.shouldOverrideUrlLoading(view, request)
            }
        }
        // The client and settings are applied before the optional load below, so the first page
        // already runs under them.
        setWebViewClient(mBridgeWebViewClient)
        setSettings()
        // When false, the embedding code must call loadUrl itself.
        if (loadUrlBySelf) {
            val defaultUrl = getDefaultUrl()
            JSHookAop.loadUrl(this, defaultUrl)
            this.loadUrl(defaultUrl)
        }
    }

    /**
     * 配置 WebSettings
     */
    private fun setSettings() {
        // Some properties are assigned more than once; the last assignment wins, so
        // loadWithOverviewMode ends up false.
        settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            setSupportZoom(true)
            domStorageEnabled = true
            setSupportZoom(true)
            builtInZoomControls = false
            savePassword = false
            // Lets a secure page load insecure subresources.
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // WebSettings has no setLayerType, so this resolves to the view itself and gives the
            // WebView a hardware layer.
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            textZoom = 100
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            blockNetworkImage = false
            setSupportMultipleWindows(false)
            setLoadsImagesAutomatically(true)
            allowFileAccess = true
            // File URLs stay unable to read other files or other origins, even though plain file
            // access is on.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            javaScriptCanOpenWindowsAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = false
            domStorageEnabled = true
            this.setGeolocationEnabled(true)
            this.setNeedInitialFocus(true)
            this.defaultTextEncodingName = "utf-8"
            this.defaultFontSize = 16
            this.minimumFontSize = 12
        }
    }
}
