/*
 * Hosts a bridge-enabled WebView that opens either a caller-supplied URL or an account page built
 * from a Page value. A newInstance factory writes the target into the arguments bundle, onCreate
 * reads it back, and onViewCreated configures the WebView and loads the URL after channel, UI
 * config and login-token decoration. While the user browses, router-scheme links found in
 * routerMap are swallowed and handed to the OnNextListener, or for the logoff route to customer
 * service. The title and next callbacks are held only as fields set by the factories, not in the
 * arguments. onDestroy wipes the WebView's caches and history and blanks it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import cn.ralneza.android.core.base.jsbridge.BridgeWebView
import cn.ralneza.android.core.base.jsbridge.BridgeWebViewClient
import cn.ralneza.android.core.base.webview.JoJoBridgeWebView
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.CustomerServiceUtil
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.KeyboardUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.WebTokenUtils

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

/**
 * Argument keys written by the newInstance factories and read in onCreate.
 */
private const val TARGET_URL = "TARGET_URL"
private const val TARGET_PAGE = "TARGET_PAGE"

const val SUFFIX_CHANNEL = "suffixChannel"
const val CHANNEL = "channel"

internal class WebViewFragment : Fragment() {
    private val logTag: String = WebViewFragment::class.java.simpleName

    /**
     * Invoked with each page title reported by the chrome client; when null, titles are ignored.
     */
    private var onReceivedTitleCallback: ((title: String?) -> Unit)? = null

    private var mTargetUrl: String? = null
    private var mTargetPage: Page? = null

    /**
     * Assigned in configWebView from onViewCreated; loadPage and releaseWeView both rely on that
     * having run first.
     */
    private lateinit var mWebView: JoJoBridgeWebView

    private fun configWebView(view: View) {
        mWebView = view.findViewById(R.id.web_view)

        // The client is built around this same WebView so the bridge client can talk to it.
        mWebView.webViewClient = getWebViewClient(mWebView)
        mWebView.webChromeClient = getWebChromeClient()
        mWebView.settings.apply {
            useWideViewPort = true
            domStorageEnabled = true
        }
    }

    private fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                onReceivedTitleCallback?.invoke(title)
            }
        }
    }

    /**
     * Forwards only onPageFinished to the bridge client. Both shouldOverrideUrlLoading overloads,
     * the string one and the request one, go to shouldInterceptUrl. A null URL becomes "" and
     * matches no route, so it returns false and the WebView loads the link itself.
     */
    private fun getWebViewClient(view: BridgeWebView): WebViewClient {
        return object : WebViewClient() {
            var mBridgeWebViewClient: BridgeWebViewClient = BridgeWebViewClient(view)

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mBridgeWebViewClient.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return shouldInterceptUrl(url.orEmpty())
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                return shouldInterceptUrl(request?.url?.toString().orEmpty())
            }
        }
    }

    private fun loadPage() {
        // An explicit URL wins. The page factory stores "" under TARGET_URL, so page-based
        // instances fall through to Page.toUrl().
        var url = mTargetUrl.orEmpty()
        if (url.isEmpty()) {
            url = mTargetPage?.toUrl().orEmpty()
        }

        // When both sources are empty, nothing is loaded, but the empty URL is still logged below.
        if (url.isNotEmpty()) {
            // Order of decoration: channel first, then the web UI config, then the token step,
            // which gets the login token, the token-exchange URL and the package name. A null
            // result from freeCourseURL becomes an empty string.
            url = url.appendChannel(mWebView.context)
                .let {
                    AccountManager.me.accountUiConfig.webUiConfig.appendToUrl(it)
                }
                .let {
                    WebTokenUtils.freeCourseURL(
                        it,
                        AccountCoreManager.me.getLoginToken(),
                        AccountCoreManager.me.env.webToTokenUrl,
                        context?.packageName
                    ).orEmpty()
                }
            // for sensors analytics
            JSHookAop.loadUrl(mWebView, url)
            mWebView.loadUrl(url)
        }

        AccountLogger.d(logTag, "load url $url")
    }

    /**
     * Clears caches, form data, SSL choices and history, then navigates to about:blank and drops
     * child views. The blank load is also reported to the analytics hook, matching loadPage.
     */
    private fun releaseWeView() {
        mWebView
            .apply {
                clearCache(true)
                clearFormData()
                clearMatches()
                clearSslPreferences()
                clearDisappearingChildren()
                clearHistory()
                clearAnimation()
                JSHookAop.loadUrl(mWebView, "about:blank")
                loadUrl("about:blank")
                removeAllViews()
            }
    }

    /**
     * Set only by the Page-based newInstance; URL-based instances leave it null, so matched routes
     * are consumed with no callback.
     */
    private var mNextCallback: OnNextListener? = null

    /**
     * Keys are compared as whole strings, so a route with extra query parameters or a trailing
     * slash will not match and loads normally.
     */
    private val routerMap = mapOf(
        "ralneza-router://cn.ralneza.jaltetro/account/changePhone" to Page.ChangePhonePage,
        "ralneza-router://cn.ralneza.jaltetro/account/changeWechat" to Page.ChangeWeChatPage,
        "ralneza-router://cn.ralneza.jaltetro/account/logout" to Page.AccountLogoffPage,
        "ralneza-router://cn.ralneza.jaltetro/account/unbindPhone" to Page.UnbindPhonePage,
        "ralneza-router://cn.ralneza.jaltetro/account/unbindWechat" to Page.UnbindWeChatPage,
        "ralneza-router://cn.ralneza.jaltetro/account/unbindHuaWei" to Page.UnbindHwPage,
    )

    /**
     * Returning true stops the WebView from navigating. The logoff route opens customer service
     * instead of calling the listener; every other matched route is passed to mNextCallback.
     */
    private fun shouldInterceptUrl(url: String): Boolean {
        val targetPage = routerMap[url]
        return if (targetPage != null) {
            if (targetPage == Page.AccountLogoffPage) {
                CustomerServiceUtil.onCustomerServiceClicked()
            } else {
                mNextCallback?.onNext(targetPage)
            }
            AccountLogger.d(logTag, "Pressed next on page: $targetPage")
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments both targets stay null and loadPage loads nothing. An empty
        // TARGET_PAGE gives fromType("") and thus a null page.
        arguments?.also { pairs ->
            mTargetUrl = pairs.getString(TARGET_URL)
            mTargetPage = Page.fromType(pairs.getString(TARGET_PAGE, ""))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.account_fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configWebView(view)
        loadPage()

        // Any exception, for example requireActivity failing when the fragment is detached, is
        // swallowed so that view setup is not aborted.
        runCatching {
            KeyboardUtils.fixAndroidBug5497(requireActivity())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWeView()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            url: String,
            onReceivedTitle: ((title: String?) -> Unit)? = null
        ): WebViewFragment {
            // TARGET_PAGE is stored as "" so onCreate resolves it to a null page and the URL is
            // used.
            return WebViewFragment().apply {
                this.onReceivedTitleCallback = onReceivedTitle

                val bundle = Bundle()
                bundle.putString(TARGET_URL, url)
                bundle.putString(TARGET_PAGE, "")

                arguments = bundle
            }
        }

        @JvmStatic
        fun newInstance(
            page: Page,
            onReceivedTitle: ((title: String?) -> Unit)? = null,
            listener: OnNextListener? = null,
        ): WebViewFragment {
            // TARGET_URL is stored as "" so loadPage falls back to the page's URL; the page itself
            // travels as its type string.
            return WebViewFragment().apply {
                this.onReceivedTitleCallback = onReceivedTitle
                this.mNextCallback = listener

                val bundle = Bundle()
                bundle.putString(TARGET_URL, "")
                bundle.putString(TARGET_PAGE, page.type)

                arguments = bundle
            }
        }
    }

    interface OnNextListener {
        fun onNext(page: Page)
    }

    /**
     * Closed set of account pages. The type getter and fromType must stay inverse mappings,
     * because the fragment's arguments carry only the type string.
     */
    sealed class Page {

        object ChangePhonePage : Page()
        object ChangeWeChatPage : Page()
        object AccountLogoffPage : Page()

        object UnbindPhonePage : Page()
        object UnbindWeChatPage : Page()
        object UnbindHwPage : Page()

        companion object {
            /**
             * Unknown strings, including "", give null. The Huawei entry uses the string
             * "UnbindHuaWeiPage", not the object name.
             */
            fun fromType(type: String): Page? {
                return when (type) {
                    "ChangePhonePage" -> ChangePhonePage
                    "ChangeWeChatPage" -> ChangeWeChatPage
                    "AccountLogoffPage" -> AccountLogoffPage
                    "UnbindPhonePage" -> UnbindPhonePage
                    "UnbindWeChatPage" -> UnbindWeChatPage
                    "UnbindHuaWeiPage" -> UnbindHwPage
                    else -> null
                }
            }
        }

        /**
         * Appends the configured page key for this page. For example, with a config value "abc"
         * the URL gains "&pageKey=abc"; with a null or empty value it is returned unchanged.
         */
        private fun appendPageKey(url: String): String {
            val config = AccountManager.me.accountUiConfig.webPageKeyValueConfig
            val pageKey = when (this) {
                ChangePhonePage -> hasValue(config.changePhonePageValue())
                ChangeWeChatPage -> hasValue(config.changeWeChatPageValue())
                AccountLogoffPage -> hasValue(config.accountLogoutValue())
                UnbindPhonePage -> hasValue(config.unbindPhonePageValue())
                UnbindWeChatPage -> hasValue(config.unbindWeChatPageValue())
                UnbindHwPage -> hasValue(config.unbindHwPageValue())
            }
            return "$url$pageKey"
        }

        private fun hasValue(value: String?): String {
            // Starts with "&" because toUrl's base URL already has a query string.
            return if (value.isNullOrEmpty()) "" else "&pageKey=$value"
        }

        val type: String
            get() {
                return when (this) {
                    ChangePhonePage -> "ChangePhonePage"
                    ChangeWeChatPage -> "ChangeWeChatPage"
                    AccountLogoffPage -> "AccountLogoffPage"
                    UnbindPhonePage -> "UnbindPhonePage"
                    UnbindWeChatPage -> "UnbindWeChatPage"
                    UnbindHwPage -> "UnbindHuaWeiPage"
                }
            }

        /**
         * Returns "" when the environment has no web URL, which makes loadPage skip loading.
         * Otherwise every page shares one transform URL and differs only by pageKey: a base of B
         * gives B/account/transform?pageName=commonPage followed by that page's key.
         */
        internal fun toUrl(): String {
            val baseUrl = AccountCoreManager.me.env.webUrl.orEmpty()
            return if (baseUrl.isEmpty()) {
                baseUrl
            } else {
                val url = "$baseUrl/account/transform?pageName=commonPage"
                when (this) {
                    ChangePhonePage -> appendPageKey(url)
                    ChangeWeChatPage -> appendPageKey(url)
                    AccountLogoffPage -> appendPageKey(url)
                    UnbindPhonePage -> appendPageKey(url)
                    UnbindWeChatPage -> appendPageKey(url)
                    UnbindHwPage -> appendPageKey(url)
                }

            }

        }
    }

}
