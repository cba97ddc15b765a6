/*
 * Hosts a bridge-enabled WebView inside AgentWeb, under a toolbar with a title, back and close
 * buttons, and a menu for refreshing or copying the link. The constructor inflates the layout and
 * then runs initView, initListener and initBuild in that order, because the later steps use the
 * lateinit views and web view that initView sets. initBuild reads the Bundle arguments, loads the
 * url and sets the title and toolbar visibility. MyWebViewClient passes URL loading and
 * page-finished events to a BridgeWebViewClient before AgentWeb's own handling. dismiss lets an
 * optional listener keep the view; otherwise it tears down the web view and AgentWeb and detaches
 * itself.
 */
package com.jaltetro.biz.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.net.http.SslError

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat

import com.jaltetro.biz.webview.js.BaseJsInterface
import com.jaltetro.biz.webview.utils.CustomChromeClient
import com.jaltetro.lib.webview.JoJoBridgeWebView
import com.jaltetro.lib.webview.JoJoJsInterface
import com.jaltetro.lib.webview.JoJoJsResultCallBack
import com.jaltetro.lib.webview.jsbridge.BridgeWebViewClient
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebViewClient

/**
 * The arguments Bundle is read once during construction; later changes to it have no effect.
 */
@SuppressLint("ViewConstructor")
class WebViewContainer(
    private val activity: Activity,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val arguments: Bundle? = null,
) : FrameLayout(activity, attrs, defStyleAttr) {

    companion object {
        /**
         * Appended to the existing user agent; the leading space keeps it a separate token.
         */
        const val UA_VERSION = " JoJoVersion/1.1.6"
        /**
         * MyWebViewSetting appends this with nothing after it, so the user agent ends in this
         * token followed by a slash.
         */
        const val UA_APP_FROM = " JoJoAppFrom/"

        /**
         * 创建一个 WebViewContainer
         * @params url 跳转的网址
         * @params title 标题
         * @params isFullScreen 是否全屏
         */
        fun newInstance(
            activity: Activity,
            url: String,
            title: String? = null,
            objectId: String? = null,
            showNavigationBar: Boolean? = null,
            isFullScreen: Boolean = true
        ): WebViewContainer {
            // These keys must match the ones initBuild reads. A null optional is left out so
            // initBuild's default applies: newInstance(activity, url) stores no showNavigationBar,
            // initBuild reads false, and the toolbar is hidden.
            val bundle = Bundle()
            bundle.putString("url", url)
            if (title != null) {
                bundle.putString("title", title)
            }
            if (objectId != null) {
                bundle.putString("objectId", objectId)
            }
            if (showNavigationBar != null) {
                bundle.putBoolean("showNavigationBar", showNavigationBar)
            }
            bundle.putBoolean("isFullScreen", isFullScreen)
            // Passes null attrs and default style 0, since this view is only built in code.
            return WebViewContainer(activity, null, 0, bundle)
        }
    }

    /**
     * Assigned in initWebAgent during construction; the toolbar listeners and removeFromParentNode
     * depend on it.
     */
    lateinit var mAgentWeb: AgentWeb
    lateinit var mJoJoBridgeWebView: JoJoBridgeWebView

    private lateinit var tvWebTitle: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var flContainer: FrameLayout
    private lateinit var btnWebClose: View
    private lateinit var btnWebMore: View

    /**
     * Returns true to keep this view attached, false to let it be removed.
     */
    private var mDismissListener: ((WebViewContainer) -> Boolean)? = null

    /**
     * 对象标识
     */
    var objectId: String? = null
        private set

    /**
     * Both defaults are overwritten by initBuild, which uses false for a missing
     * showNavigationBar.
     */
    private var showNavigationBar = true
    private var isFullScreen = true

    init {
        // Attaches the layout to this view; it must run before initView's findViewById calls.
        inflate(context, R.layout.biz_webview_activity_webview, this)

        initView()
        initListener()
        initBuild()
    }

    private fun initBuild() {
        // A missing url becomes an empty string and is still passed to AgentWeb's go.
        val url = arguments?.getString("url") ?: ""
        val title = arguments?.getString("title") ?: ""
        objectId = arguments?.getString("objectId")
        showNavigationBar = arguments?.getBoolean("showNavigationBar", false) ?: false
        isFullScreen = arguments?.getBoolean("isFullScreen", true) ?: true

        initWebAgent(url)
        setTitle(title)
        setShowNavigationBar(showNavigationBar)
    }

    private fun initListener() {
        // The back arrow steps back through page history first; the container is dismissed only
        // when AgentWeb reports there is nothing to go back to.
        toolbar.setNavigationOnClickListener {
            if (!mAgentWeb.back()) {
                dismiss()
            }
        }
        btnWebClose.setOnClickListener {
            dismiss()
        }
        btnWebMore.setOnClickListener {
            // Wraps the context in the WebPopupMenu style so the popup uses it; the menu is
            // anchored to the toolbar's end edge.
            val themeContext = ContextThemeWrapper(context, R.style.WebPopupMenu)
            val menu = PopupMenu(themeContext, toolbar, Gravity.END)
            menu.menuInflater?.inflate(R.menu.menu_web_view_options, menu.menu)

            menu.setOnMenuItemClickListener { item: MenuItem ->
                val itemId = item.itemId
                if (itemId == R.id.options_refresh) {
                    mJoJoBridgeWebView.reload()
                    Toast.makeText(context.applicationContext, "网页已刷新", Toast.LENGTH_SHORT)
                        .show()
                } else if (itemId == R.id.options_copy_link) {
                    copyToClipboard()
                    Toast.makeText(context.applicationContext, "链接已复制", Toast.LENGTH_SHORT)
                        .show()
                }
                // Every item click counts as handled, including items that match neither branch.
                true
            }
            menu.show()
        }
    }

    private fun initView() {
        mJoJoBridgeWebView = JoJoBridgeWebView(context)
        // BaseJsInterface is registered only when the view's context is an Activity, before any
        // page loads.
        if (context is Activity) {
            mJoJoBridgeWebView.joJoBridgeWebViewHelper.register(
                BaseJsInterface(context as Activity)
            )
        }
        flContainer = findViewById(R.id.fl_container)
        btnWebClose = findViewById(R.id.btn_web_close)
        tvWebTitle = findViewById(R.id.tv_web_title)
        btnWebMore = findViewById(R.id.btn_web_more)
        toolbar = findViewById(R.id.toolbar)
    }

    private fun initWebAgent(url: String) {
        // Sets one MyWebViewClient directly on the web view; AgentWeb is given a second instance
        // below, and each builds its own BridgeWebViewClient.
        mJoJoBridgeWebView.webViewClient = getWebViewClient()

        // Puts the web view into flContainer at match-parent size (-1, -1), with a progress
        // indicator tinted from webview_indicator. STRICT_CHECK security, an error view whose
        // refresh button reloads, and interception of unknown URLs are set before go(url) starts
        // loading.
        val agentWeb = AgentWeb.with(activity)
            .setAgentWebParent(flContainer, RelativeLayout.LayoutParams(-1, -1))
            .useDefaultIndicator(
                ResourcesCompat.getColor(
                    resources,
                    R.color.webview_indicator,
                    context.theme
                ), 2
            )
            .setWebView(mJoJoBridgeWebView)
            .setAgentWebWebSettings(getSetting())
            .setWebChromeClient(getWebChromeClient())
            .setWebViewClient(getWebViewClient())
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setMainFrameErrorView(R.layout.public_layout_error, R.id.public_btn_refresh)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) //打开其他应用时，弹窗咨询用户是否前往其他应用
            .interceptUnkownUrl() //拦截找不到相关页面的Url
            .createAgentWeb()
            .ready()
            .go(url)

        mAgentWeb = agentWeb

        // AgentWeb debug mode is turned on only for debuggable builds.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AgentWebConfig.debug()
        }
    }

    private fun setTitle(title: String?) {
        tvWebTitle.text = title
    }

    private fun getSetting(): MyWebViewSetting {
        return MyWebViewSetting()
    }

    private fun getWebChromeClient(): MyWebChromeClient {
        return MyWebChromeClient()
    }

    private fun getWebViewClient(): MyWebViewClient {
        return MyWebViewClient()
    }

    fun callJavascript(
        method: String,
        params: Map<String, Any>,
        callback: JoJoJsResultCallBack
    ) {
        // Calls a named JavaScript method on the page with these params; the result comes back
        // through callback.
        mJoJoBridgeWebView.callJsMethod(method, params, callback)
    }

    fun dismiss() {
        // With no listener the result is false, so the view is removed.
        val result: Boolean = mDismissListener?.invoke(this) ?: false
        // true 则表示此次回调中要求阻止删除自身
        if (!result) {
            removeFromParentNode()
        }
    }

    fun registerJsInterface(joJoJsInterface: JoJoJsInterface) {
        mJoJoBridgeWebView.joJoBridgeWebViewHelper.register(joJoJsInterface)
    }

    fun removeFromParentNode() {
        // Loads a blank page first so the current page's content stops before destroy. After this
        // the web view and AgentWeb cannot be used, so the container is finished.
        mJoJoBridgeWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mJoJoBridgeWebView.destroy()
        mAgentWeb.destroy()

        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * @param listener 当方法中返回false，则表示不阻止删除自身。当没有设置监听器时，也不阻止删除自身
     */
    fun setDismissListener(listener: (WebViewContainer) -> Boolean) {
        this.mDismissListener = listener
    }

    fun setToolbarCloseButtonVisible(visible: Boolean) {
        // GONE also frees the button's space in the toolbar layout.
        btnWebClose.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置显示着更多按钮
     */
    fun setToolbarMoreButtonVisible(visible: Boolean) {
        btnWebMore.visibility = if (visible) VISIBLE else GONE
    }

    fun setShowNavigationBar(show: Boolean) {
        if (show) {
            toolbar.visibility = VISIBLE
        } else {
            toolbar.visibility = GONE
        }
    }

    fun setToolbarPadding(paddingTop: Int) {
        // Sets only the top padding; left, right and bottom become 0.
        toolbar.setPadding(0, paddingTop, 0, 0)
    }

    private class MyWebViewSetting : AbsAgentWebSettings() {
        override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
            // Runs the base settings first so the changes below override them.
            super.toSetting(webView)

            webView?.settings?.let { settings ->
                settings.mediaPlaybackRequiresUserGesture = false

                // With a wide viewport and overview mode, pages zoom out to fit the screen width.
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true

                //设置UA
                settings.userAgentString =
                    settings.userAgentString + UA_VERSION + UA_APP_FROM
            }
            return this
        }

        /**
         * Keeps the AgentWeb reference only when one is given; null leaves the current value.
         */
        override fun bindAgentWebSupport(mAgentWeb: AgentWeb?) {
            mAgentWeb?.let {
                this.mAgentWeb = it
            }
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        /**
         * Built when the client is created, so mJoJoBridgeWebView must already be set; initView
         * does this before initWebAgent.
         */
        private val mBridgeWebViewClient = BridgeWebViewClient(mJoJoBridgeWebView)

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The bridge checks the URL first; if it handles it, AgentWeb's handling is skipped.
            return mBridgeWebViewClient.shouldOverrideUrlLoading(
                view,
                url
            ) || super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Only Lollipop and above pass the request URL to the bridge; older versions go
            // straight to AgentWeb.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val url = request?.url?.toString()
                mBridgeWebViewClient.shouldOverrideUrlLoading(
                    view,
                    url
                ) || super.shouldOverrideUrlLoading(view, request)
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The bridge runs after AgentWeb has finished its own page-finished handling.
            mBridgeWebViewClient.onPageFinished(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                request?.url
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // 证书校验失败时不继续加载
            handler?.cancel()
        }
    }

    private inner class MyWebChromeClient : CustomChromeClient(activity) {
        /**
         * A title reported by the page replaces the one from the arguments; a null title keeps the
         * current text.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            title?.let {
                setTitle(title)
            }
        }
    }

    fun copyToClipboard() {
        val systemService = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The url is null before any page loads, so an empty string is copied then.
        val url = mJoJoBridgeWebView.url
        val clipData = ClipData.newPlainText("Label", url ?: "")
        systemService.setPrimaryClip(clipData)
    }

}
