/*
 * Hosts an AgentWeb-driven bridge WebView under a toolbar and assembles it through the nested
 * Builder. Construction inflates the layout, creates the bridge WebView with a base JS interface,
 * wires the toolbar buttons and applies title and toolbar options from the arguments Bundle. The
 * page itself loads only in initWebAgent, which Builder.build calls after copying its clients,
 * settings, interceptors and listeners onto the container. Back and close presses pass through a
 * shared JsBackInterceptorHelper before the container navigates back or dismisses. Teardown blanks
 * the page, drops lifecycle and permission references, destroys AgentWeb and detaches the view
 * from its parent.
 */
package com.jaltetro.lib.webview

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import cn.ralneza.android.core.base.jsbridge.BridgeWebViewClient
import cn.ralneza.android.core.base.webview.JoJoBridgeWebView
import cn.ralneza.android.core.base.webview.JoJoJsInterface
import cn.ralneza.android.core.base.webview.JoJoJsResultCallBack

import com.jaltetro.lib.webview.client.CommonWebChromeClient
import com.jaltetro.lib.webview.client.CommonWebViewClient
import com.jaltetro.lib.webview.client.CommonWebViewSettings
import com.jaltetro.lib.webview.helper.JsBackInterceptorHelper
import com.jaltetro.lib.webview.helper.WebBackType
import com.jaltetro.lib.webview.interceptor.AgentWebPermissionInterceptor
import com.jaltetro.lib.webview.interceptor.IUrlInterceptor
import com.jaltetro.lib.webview.js.BaseJsInterface
import com.jaltetro.lib.webview.utils.ISystemCallback
import com.jaltetro.lib.webview.utils.NavigationBackPay
import com.jaltetro.lib.webview.utils.WebBackInterceptor
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

/**
 * Takes a FragmentActivity and an optional arguments Bundle rather than the usual view-constructor
 * shape, so it is created in code, normally through Builder, and not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class WebViewContainer(
    private val activity: FragmentActivity,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val arguments: Bundle? = null
) : FrameLayout(activity, attrs, defStyleAttr) {

    /**
     * Builder writes the PARAMS_* entries and initBuild and initWebAgent read them back, so a
     * renamed key must change on both sides.
     */
    companion object {

        const val UA_APP_FROM = " JoJoAppFrom/"
        const val EXTRA_ARGS = "arguments"
        const val PARAMS_URL = "url"
        const val PARAMS_TITLE = "title"
        const val PARAMS_TOOLBAR_PADDING = "toolbarPadding"
        const val PARAMS_TITLE_VISIBLE = "titleVisible"
        const val PARAMS_SHOW_NAVIGATION_BAR = "showNavigationBar"
        const val PARAMS_CLOSE_BUTTON_VISIBLE = "closeButtonVisible"
        const val PARAMS_MORE_BUTTON_VISIBLE = "moreButtonVisible"
        const val PARAMS_OBJECT_ID = "objectId"
        const val PARAMS_WEB_LISTENER = "webViewContainerListener"
        const val PARAMS_WEB_BUILDER = "webViewContainerBuilder"
        const val UA_VERSION = " JoJoVersion/1.1.6"
    }

    /**
     * Invoked first by dismiss; its Boolean result is not read, and destroyView runs regardless.
     */
    private var mDismissListener: ((WebViewContainer) -> Boolean)? = null
    /**
     * The chrome client, web client and settings are read by initWebAgent, so they must be in
     * place before Builder.build calls it.
     */
    private var mWebChromeClient: CommonWebChromeClient? = null
    private var mWebViewClient: CommonWebViewClient? = null
    private var mWebSettings: CommonWebViewSettings? = null
    /**
     * Head of the URL interceptor chain; initWebAgent hands this object to the web client once, so
     * an interceptor added later reaches the client only by chaining onto an existing head.
     */
    private var mUrlInterceptor: IUrlInterceptor? = null
    /**
     * Can be replaced until initWebAgent passes it to AgentWeb; setPermissionCallback writes into
     * whichever instance is current at that moment.
     */
    private var permissionInterceptor = AgentWebPermissionInterceptor()
    /**
     * Records every interface passed to registerJsInterface; cleared during teardown.
     */
    private val mCustomJsInterface = mutableListOf<JoJoJsInterface>()
    /**
     * Assigned only in initWebAgent, and the back, close and destroy paths all read it, so those
     * paths need a container finished by Builder.build.
     */
    lateinit var mAgentWeb: AgentWeb

    /**
     * Created on first use, which happens in onPayNavigationBackClick.
     */
    private val mNavigationBackPay: NavigationBackPay by lazy {
        NavigationBackPay()
    }

    /**
     * The same instance goes to BaseJsInterface in initView and to checkBack, so the JS interface
     * and native back presses work on one shared helper; touching it in initView means it exists
     * from construction.
     */
    private val mBackInterceptorHelper: JsBackInterceptorHelper by lazy {
        JsBackInterceptorHelper()
    }

    /**
     * Set only through Builder; passed to every checkBack call and null when none was given.
     */
    private var mWebBackInterceptor: WebBackInterceptor? = null


    /**
     * Created in initView before AgentWeb exists and handed to AgentWeb through setWebView, so JS
     * interfaces can be registered before any page loads.
     */
    lateinit var mJoJoBridgeWebView: JoJoBridgeWebView

    private lateinit var btnWebClose: View
    private lateinit var btnWebMore: View
    private lateinit var flContainer: FrameLayout
    private lateinit var tvWebTitle: TextView
    private lateinit var toolbar: Toolbar

    /**
     * Exposes the same list object, not a copy, so it reflects later registrations and the clear
     * on teardown.
     */
    val customJsInterface: List<JoJoJsInterface> get() = mCustomJsInterface

    /**
     * Read from PARAMS_OBJECT_ID in initBuild; null when the Bundle lacks it.
     */
    var objectId: String? = null
        private set

    val urlInterceptor: IUrlInterceptor? get() = mUrlInterceptor

    init {
        inflate(context, R.layout.widget_webview_container, this)
        initView()
        initListener()
        initBuild()
    }

    /**
     * Copies the current page URL as plain text; when the WebView has no URL yet, an empty string
     * is copied.
     */
    private fun copyToClipboard() {
        val systemService = context.getSystemService(Context.CLIPBOARD_SERVICE)
        val clipboardManager = systemService as ClipboardManager
        clipboardManager.setPrimaryClip(
            ClipData.newPlainText(
                "Label",
                mJoJoBridgeWebView.url.orEmpty()
            )
        )
    }

    /**
     * A caller-supplied chrome client is kept but has its title callback set to write into
     * tvWebTitle; without one, a new client is made with that same callback.
     */
    private fun getWebChromeClient(): CommonWebChromeClient =
        mWebChromeClient?.apply {

            setReceivedTitle {
                tvWebTitle.text = it
            }
        }
            ?: CommonWebChromeClient { tvWebTitle.text = it }

    /**
     * Stores a newly made client in mWebViewClient, so repeated calls return one instance.
     */
    private fun getWebViewClient(): CommonWebViewClient =
        mWebViewClient ?: CommonWebViewClient().also { it1 -> mWebViewClient = it1 }

    /**
     * Default settings are not stored; each call without custom settings makes a new object.
     */
    private fun getSetting(): CommonWebViewSettings = mWebSettings ?: CommonWebViewSettings()


    internal fun handPayNavigationBackClick() {
        onPayNavigationBackClick()
    }

    /**
     * Runs from init, so it sees only the Bundle passed to the constructor; Builder fills that
     * Bundle before constructing, which is why toolbar options apply here while clients and
     * interceptors wait for initWebAgent.
     */
    private fun initBuild() {
        // Reads the title key; the page URL is read separately in initWebAgent.
        val url = arguments?.getString(PARAMS_TITLE).orEmpty()
        // The elvis fallback covers a null Bundle, while a missing key in a present Bundle falls
        // back to the default passed to getBoolean.
        val titleVisible = arguments?.getBoolean(PARAMS_TITLE_VISIBLE, true) ?: true
        objectId = arguments?.getString(PARAMS_OBJECT_ID)
        val showNavigationBar = arguments?.getBoolean(PARAMS_SHOW_NAVIGATION_BAR, true) ?: true
        val padding = arguments?.getInt(PARAMS_TOOLBAR_PADDING, 0)
        val closeButtonVisible = arguments?.getBoolean(PARAMS_CLOSE_BUTTON_VISIBLE) ?: true
        val moreButtonVisible = arguments?.getBoolean(PARAMS_MORE_BUTTON_VISIBLE) ?: true

        setShowNavigationBar(showNavigationBar)

        setToolbarPadding(padding ?: 0)
        setToolbarCloseButtonVisible(closeButtonVisible)
        setToolbarMoreButtonVisible(moreButtonVisible)
        setTitle(url, titleVisible)
    }

    private fun initListener() {
        // checkBack may stop the press; otherwise the pay hook runs, AgentWeb steps back in
        // history, and only when back() returns false does the container dismiss.
        toolbar.setNavigationOnClickListener {
            this.checkBack(WebBackType.APP_TOOLBAR_BACK) {
                handPayNavigationBackClick()
                if (!mAgentWeb.back()) {
                    dismiss()
                }
            }
        }
        // Close skips history and dismisses once checkBack lets the press through.
        btnWebClose.setOnClickListener {
            this.checkBack(WebBackType.APP_TOOLBAR_CLOSE) { dismiss() }
        }

        btnWebMore.setOnClickListener {
            // Wrapping the context with the WebPopupMenu style themes the popup without touching
            // the activity theme.
            val mContext =
                ContextThemeWrapper(context, R.style.WebPopupMenu)
            // Anchored to the toolbar and aligned to its end edge.
            PopupMenu(mContext, toolbar, Gravity.END).let {
                it.menuInflater?.inflate(R.menu.menu_web_view_options, it.menu)
                it.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.options_refresh -> {
                            mJoJoBridgeWebView.reload()
                            Toast.makeText(
                                context.applicationContext,
                                "网页已刷新",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        R.id.options_copy_link -> {
                            copyToClipboard()
                            Toast.makeText(
                                context.applicationContext,
                                "链接已复制",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Returning true marks every click as handled, including ids not matched
                    // above.
                    true
                }
                it.show()
            }
        }
    }

    /**
     * Runs after inflate, so the findViewById lookups find the layout views; the WebView is
     * attached to flContainer later, by AgentWeb in initWebAgent.
     */
    private fun initView() {
        // 建立基础的 webview
        mJoJoBridgeWebView = JoJoBridgeWebView(context)

        // 注册 webview 提供的基础方法
        mJoJoBridgeWebView.helper.register(BaseJsInterface(mBackInterceptorHelper))

        flContainer = findViewById(R.id.fl_container)
        btnWebClose = findViewById(R.id.btn_web_close)
        tvWebTitle = findViewById(R.id.tv_web_title)
        btnWebMore = findViewById(R.id.btn_web_more)
        toolbar = findViewById(R.id.toolbar)
    }

    /**
     * Each reference is read once here: the URL interceptor goes to the web client, the chrome
     * client is registered as a lifecycle observer, and settings and the permission interceptor go
     * to AgentWeb. A missing URL loads an empty string.
     */
    private fun initWebAgent() {
        val url = arguments?.getString(PARAMS_URL).orEmpty()


        // The bridge client is attached to the common client, and the common client is what the
        // WebView and AgentWeb receive.
        val webViewClient = getWebViewClient().apply {
            setBridgeWebViewClient(BridgeWebViewClient(mJoJoBridgeWebView))
            setUrlInterceptor(mUrlInterceptor)
        }

        // Stored back in mWebChromeClient so removeFromParentNode removes the exact observer added
        // here.
        val webChromeClient = getWebChromeClient().apply {
            setActivity(activity)
            activity.lifecycle.addObserver(this)
            mWebChromeClient = this
        }

        mJoJoBridgeWebView.webViewClient = webViewClient

        // -1 in the layout params is MATCH_PARENT for width and height; go(url) starts loading at
        // once.
        mAgentWeb = AgentWeb.with(activity)//传入Activity
            .setAgentWebParent(flContainer, RelativeLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
            .useDefaultIndicator(
                ResourcesCompat.getColor(
                    resources,
                    R.color.webview_indicator,
                    context.theme
                ), 2
            )// 使用默认进度条
            .setWebView(mJoJoBridgeWebView)
            .setAgentWebWebSettings(getSetting())
            .setWebChromeClient(webChromeClient)
            .setWebViewClient(webViewClient) //设置 WebViewClient 与 WebChromeClient
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
            .setMainFrameErrorView(R.layout.public_layout_error, R.id.public_btn_refresh)//参数1是错误显示的布局，参数2点击刷新控件ID
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗询问用户是否前往其他应用
            .setPermissionInterceptor(
                permissionInterceptor
            ) //权限拦截
            .interceptUnkownUrl() //拦截找不到相关页面的Scheme
            .createAgentWeb()//创建AgentWeb
            .ready()
            .go(url)
        // In Kotlin, the infix and binds tighter than !=, so this tests the debuggable flag bit
        // and turns on AgentWeb debugging only for debuggable builds.
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            AgentWebConfig.debug()
        }
    }

    /**
     * The page is blanked while the WebView is still alive, the observer is removed before
     * AgentWeb is destroyed, and detaching from the parent comes last. The blank page is loaded
     * twice, once through JSHookAop with the WebView as first argument and once directly.
     */
    private fun removeFromParentNode() {
        mCustomJsInterface.clear()
        JSHookAop.loadDataWithBaseURL(mJoJoBridgeWebView, null, "", "text/html", "utf-8", null)
        mJoJoBridgeWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebChromeClient?.let { activity.lifecycle.removeObserver(it) }
        mAgentWeb.destroy()
        (parent as? ViewGroup)?.removeView(this)
    }

    private fun setTitle(title: String, visible: Boolean) {
        tvWebTitle.text = title
        tvWebTitle.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Only Builder calls this, before initWebAgent.
     */
    private fun setWebBackInterceptor(webBackInterceptor: WebBackInterceptor) {
        mWebBackInterceptor = webBackInterceptor
    }


    /**
     * Method name, params and callback pass unchanged to the bridge's callJsMethod.
     */
    fun callJavascript(method: String, params: Map<String, Any>, callback: JoJoJsResultCallBack) {
        mJoJoBridgeWebView.callJsMethod(method, params, callback)
    }


    /**
     * JsBackInterceptorHelper.onBack decides whether onContinue runs; it also receives the
     * interceptor, the press type, AgentWeb and the WebView.
     */
    internal fun checkBack(webBackType: WebBackType, onContinue: () -> Unit) {
        mBackInterceptorHelper.onBack(
            this,
            mWebBackInterceptor,
            webBackType,
            mAgentWeb,
            mJoJoBridgeWebView,
            onContinue
        )
    }

    /**
     * Reflection nulls AgentWeb's private mPermissionInterceptor before teardown, so AgentWeb
     * drops its reference to the interceptor and its callback; getDeclaredField throws if AgentWeb
     * has no field by that name.
     */
    fun destroyView() {
        AgentWeb::class.java.getDeclaredField("mPermissionInterceptor")?.apply {
            isAccessible = true
            set(mAgentWeb, null)
        }
        removeFromParentNode()
    }

    /**
     * The listener is notified while the container and WebView are still intact, then teardown
     * follows.
     */
    fun dismiss() {
        mDismissListener?.invoke(this)
        destroyView()
    }

    fun onPayNavigationBackClick() {
        mNavigationBackPay.onNavigationBackClick(this)
    }


    /**
     * Registers with the bridge at once and keeps a record, so it works both before and after
     * build.
     */
    fun registerJsInterface(joJoJsInterface: JoJoJsInterface) {
        mCustomJsInterface.add(joJoJsInterface)
        mJoJoBridgeWebView.helper.register(joJoJsInterface)
    }

    fun setAgentPermissionInterceptor(permissionInterceptor: AgentWebPermissionInterceptor) {
        this.permissionInterceptor = permissionInterceptor
    }

    fun setDismissListener(listener: (WebViewContainer) -> Boolean) {
        mDismissListener = listener
    }


    fun setPermissionCallback(callback: ISystemCallback.PermissionCallback?) {
        // Applies to the interceptor current at call time; a later setAgentPermissionInterceptor
        // replaces that object without carrying the callback over, which is why build sets the
        // interceptor before the callback.
        permissionInterceptor.permissionCallback = callback
    }

    fun setShowNavigationBar(show: Boolean) {
        toolbar.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setToolbarCloseButtonVisible(visible: Boolean) {
        btnWebClose.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setToolbarMoreButtonVisible(visible: Boolean) {
        btnWebMore.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Only top padding is set; left, right and bottom are reset to 0.
     */
    fun setToolbarPadding(padding: Int) {
        toolbar.setPadding(0, padding, 0, 0)
    }

    /**
     * The first call stores the interceptor as head; later calls pass the new one to the head's
     * setNextInterceptor, so after A then B the head stays A and B goes to A.setNextInterceptor.
     */
    fun setUrlInterceptor(interceptor: IUrlInterceptor) {
        mUrlInterceptor?.apply {
            setNextInterceptor(interceptor)
        } ?: let {
            mUrlInterceptor = interceptor
        }
    }


    fun setWebChromeClient(client: CommonWebChromeClient) {
        this.mWebChromeClient = client
    }

    fun setWebSettings(settings: CommonWebViewSettings) {
        mWebSettings = settings
    }

    fun setWebViewClient(client: CommonWebViewClient) {
        this.mWebViewClient = client
    }

    /**
     * Toolbar options travel in the Bundle consumed during construction; everything else is kept
     * here and set on the container afterward.
     */
    class Builder constructor(private val activity: FragmentActivity) {
        private val arguments: Bundle = Bundle()
        private val jsInterfaces: MutableList<JoJoJsInterface> = mutableListOf()
        private var dismissListener: ((WebViewContainer) -> Boolean)? = null
        private var webChromeClient: CommonWebChromeClient? = null
        private var webSettings: CommonWebViewSettings? = null
        private var webViewClient: CommonWebViewClient? = null
        private var permissionInterceptor: AgentWebPermissionInterceptor? = null
        private var urlInterceptor: IUrlInterceptor? = null
        private var webBackInterceptor: WebBackInterceptor? = null
        private var permissionCallback: ISystemCallback.PermissionCallback? = null
        /**
         * The constructor consumes the Bundle, the setters follow, permissionInterceptor precedes
         * permissionCallback, and initWebAgent runs last so it sees every value. Each build makes
         * a new container from the same collected state.
         */
        fun build(): WebViewContainer {
            val mWebViewContainer = WebViewContainer(activity, arguments = arguments)

            for (jjji in jsInterfaces) {
                mWebViewContainer.registerJsInterface(jjji)
            }

            dismissListener?.apply {
                mWebViewContainer.setDismissListener(this)
            }

            webChromeClient?.apply {
                mWebViewContainer.setWebChromeClient(this)
            }

            webViewClient?.apply {
                mWebViewContainer.setWebViewClient(this)
            }

            webSettings?.apply {
                mWebViewContainer.setWebSettings(this)
            }

            urlInterceptor?.apply {
                mWebViewContainer.setUrlInterceptor(this)
            }

            permissionInterceptor?.apply {
                mWebViewContainer.setAgentPermissionInterceptor(this)
            }

            permissionCallback?.apply {
                mWebViewContainer.setPermissionCallback(this)
            }

            webBackInterceptor?.apply {
                mWebViewContainer.setWebBackInterceptor(this)
            }

            mWebViewContainer.initWebAgent()
            return mWebViewContainer
        }

        /**
         * putAll overwrites keys already present, so for any key the latest call or setter wins.
         */
        fun putArguments(args: Bundle) = apply { arguments.putAll(args) }
        fun registerJsInterface(jsInterface: JoJoJsInterface) =
            apply { jsInterfaces.add(jsInterface) }

        fun setAgentPermissionInterceptor(permissionInterceptor: AgentWebPermissionInterceptor) =
            apply { this.permissionInterceptor = permissionInterceptor }

        fun setDismissListener(listener: (WebViewContainer) -> Boolean) =
            apply { this.dismissListener = listener }

        fun setObjectId(objectId: String) =
            apply { arguments.putString(PARAMS_OBJECT_ID, objectId) }

        fun setPermissionCallback(permissionCallback: ISystemCallback.PermissionCallback?) =
            apply { this.permissionCallback = permissionCallback }

        fun setShowNavigationBar(show: Boolean) =
            apply { arguments.putBoolean(PARAMS_SHOW_NAVIGATION_BAR, show) }

        fun setTitle(title: String) =
            apply { arguments.putString(PARAMS_TITLE, title) }

        fun setToolbarCloseButtonVisible(visible: Boolean) =
            apply { arguments.putBoolean(PARAMS_CLOSE_BUTTON_VISIBLE, visible) }

        fun setToolbarMoreButtonVisible(visible: Boolean) =
            apply { arguments.putBoolean(PARAMS_MORE_BUTTON_VISIBLE, visible) }

        fun setToolbarPadding(padding: Int) =
            apply { arguments.putInt(PARAMS_TOOLBAR_PADDING, padding) }

        fun setToolbarTitleVisible(visible: Boolean) =
            apply { arguments.putBoolean(PARAMS_TITLE_VISIBLE, visible) }

        fun setUrl(url: String) =
            apply { arguments.putString(PARAMS_URL, url) }

        /**
         * Chains the same way as the container's setUrlInterceptor: the first one becomes the head
         * and later ones go to its setNextInterceptor.
         */
        fun setUrlInterceptor(interceptor: IUrlInterceptor) =
            apply { urlInterceptor?.apply { setNextInterceptor(interceptor) } ?: let { urlInterceptor = interceptor } }

        /**
         * Passing null clears an interceptor set earlier.
         */
        fun setWebBackInterceptor(webBackInterceptor: WebBackInterceptor?) =
            apply { this.webBackInterceptor = webBackInterceptor }

        fun setWebChromeClient(client: CommonWebChromeClient) =
            apply { this.webChromeClient = client }

        fun setWebSettings(settings: CommonWebViewSettings) =
            apply { this.webSettings = settings }

        fun setWebViewClient(client: CommonWebViewClient) =
            apply { this.webViewClient = client }
    }
}
