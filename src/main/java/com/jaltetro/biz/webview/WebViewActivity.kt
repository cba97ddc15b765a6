/*
 * Hosts one web page in an AgentWeb container backed by a JoJoBridgeWebView, so page scripts and
 * native code can call each other through registered interfaces and callJavascript. onCreate
 * inflates the layout, builds the bridge view and binds views, wires the toolbar buttons, then
 * reads the launch extras and loads the URL. Later steps rely on lateinit fields that earlier
 * steps set. The inner settings, client and chrome classes extend the user agent, let the bridge
 * client handle URLs first, and copy page titles into the toolbar, while starter builds the intent
 * whose extras initBuild reads back.
 */
package com.jaltetro.biz.webview

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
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

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.d.f_2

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

class WebViewActivity : AppCompatActivity() {
    /**
     * Starts true, but initBuild overwrites it with the extra, which defaults to false, so the
     * toolbar is hidden unless a caller passes true.
     */
    private var showNavigationBar = true
    /**
     * Set at the end of initWebAgent; the toolbar navigation handler uses it to step back through
     * page history.
     */
    lateinit var mAgentWeb: AgentWeb
    lateinit var mJoJoBridgeWebView: JoJoBridgeWebView
    private lateinit var flContainer: FrameLayout
    private lateinit var btnWebClose: View
    private lateinit var tvWebTitle: TextView
    private lateinit var btnWebMore: View
    private lateinit var toolbar: Toolbar
    /**
     * Taken from the launch extras and stays null when the caller gave none; only this class can
     * change it.
     */
    var objectId: String? = null
        private set

    /**
     * Settings hook that AgentWeb calls with the web view; it keeps the AgentWeb it is bound to
     * and ignores a null one.
     */
    private inner class MyWebViewSetting : AbsAgentWebSettings() {
        override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
            if (agentWeb != null) {
                this.mAgentWeb = agentWeb
            }
        }

        /**
         * Applies the library defaults first, then overrides them: media may autoplay without a
         * user gesture, the page uses a wide viewport in overview mode, and two tokens are
         * appended to the user agent, so "X" becomes "X JoJoVersion/1.1.6 JoJoAppFrom/".
         */
        override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
            super.toSetting(webView)
            webView?.settings?.apply {
                mediaPlaybackRequiresUserGesture = false
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                useWideViewPort = true
                loadWithOverviewMode = true
                userAgentString = "$userAgentString$UA_VERSION$UA_APP_FROM"
            }
            return this
        }
    }

    @Suppress("private_member_name")
    private inner class MyWebViewClient : WebViewClient() {
        /**
         * Built when the client is constructed, so initView must already have created
         * mJoJoBridgeWebView; the bridge client gets first say on every URL and page finish.
         */
        private val mBridgeWebViewClient = BridgeWebViewClient(mJoJoBridgeWebView)

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // The bridge client sees the URL as a string first, and AgentWeb's own handling
            // decides only when the bridge declines.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBridgeWebViewClient.shouldOverrideUrlLoading(
                    view,
                    request?.url?.toString()
                ) || super.shouldOverrideUrlLoading(view, request)
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        /**
         * Older string-based callback, with the same bridge-first order.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return mBridgeWebViewClient.shouldOverrideUrlLoading(view, url)
                || super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after the superclass, so AgentWeb's page-finished handling comes before the
            // bridge's.
            mBridgeWebViewClient.onPageFinished(view, url)
        }

        // Invalid certificates are rejected
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handler?.cancel()
        }

        @RequiresApi(Build.VERSION_CODES.M)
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
    }

    /**
     * Extends CustomChromeClient for this activity and copies each non-null page title into the
     * toolbar text view.
     */
    private inner class MyWebChromeClient() : CustomChromeClient(this@WebViewActivity) {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            title?.let { setTitle(it) }
        }
    }

    private fun initWebAgent(url: String) {
        // Puts a client straight on the bridge view before handing that view to the builder, which
        // gets its own new client, settings and chrome client; each getWebViewClient call makes a
        // new instance, and the built AgentWeb loads url at once.
        mJoJoBridgeWebView.webViewClient = getWebViewClient()
        val mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                flContainer,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator(
                f_2.d(resources, R.color.public_colorPrimary, theme),
                2
            )
            .setWebView(mJoJoBridgeWebView) //传入自定义的webview。
            .setAgentWebWebSettings(getSetting()) //自定义AbsAgentWebSettings。
            .setWebChromeClient(getWebChromeClient())
            .setWebViewClient(getWebViewClient())
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格模式
            .setMainFrameErrorView(
                R.layout.public_layout_error,
                R.id.public_btn_refresh
            ) //设置加载失败的布局，以及布局中重新加载控件的id。
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) //打开其他页面时，弹窗质询用户前往其他应用。
            .interceptUnkownUrl() // 拦截找不到相关页面的Url
            .createAgentWeb()
            .ready()
            .go(url)

        // The local variable shadows the property, so this assignment is what makes the instance
        // reachable from the listeners.
        this.mAgentWeb = mAgentWeb

        // Library debug output is turned on only when the installed app is debuggable.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AgentWebConfig.debug()
        }
    }

    private fun initBuild() {
        // A missing url becomes an empty string, which is still passed to go.
        val url = intent.getStringExtra("url") ?: ""
        val title: String = intent.getStringExtra("title") ?: ""
        objectId = intent.getStringExtra("objectId")
        // Defaults to false because starter leaves the extra out when its argument is null.
        showNavigationBar = intent.getBooleanExtra("showNavigationBar", false)

        //设置WebView
        initWebAgent(url)
        setTitle(title)
        setShowNavigationBar(showNavigationBar)
    }

    private fun getWebViewClient(): MyWebViewClient {
        return MyWebViewClient()
    }

    private fun getSetting(): MyWebViewSetting {
        return MyWebViewSetting()
    }

    private fun getWebChromeClient(): MyWebChromeClient {
        return MyWebChromeClient()
    }

    private fun setShowNavigationBar(show: Boolean) {
        if (show) {
            toolbar.visibility = View.VISIBLE
        } else {
            toolbar.visibility = View.GONE
        }
    }

    private fun setTitle(title: String) {
        tvWebTitle.text = title
    }

    private fun initView() {
        // The bridge view is created in code rather than from the layout and gets a hardware
        // layer. BaseJsInterface is registered before any page loads, so scripts on the first page
        // can reach it.
        mJoJoBridgeWebView = JoJoBridgeWebView(this)
        mJoJoBridgeWebView.setLayerType(
            View.LAYER_TYPE_HARDWARE,
            null
        )
        mJoJoBridgeWebView.getJoJoBridgeWebViewHelper().register(BaseJsInterface(this))

        flContainer = findViewById(R.id.fl_container)
        btnWebClose = findViewById(R.id.btn_web_close)
        tvWebTitle = findViewById(R.id.tv_web_title)
        btnWebMore = findViewById(R.id.btn_web_more)
        toolbar = findViewById(R.id.toolbar)
    }

    /**
     * Adds further interfaces to the same helper; works only after initView has created the view.
     */
    fun registerJsInterface(jsInterface: JoJoJsInterface) {
        mJoJoBridgeWebView.getJoJoBridgeWebViewHelper().register(jsInterface)
    }

    /**
     * Forwards a named JS call with its data map; the result arrives through callback.
     */
    fun callJavascript(method: String, data: Map<String, Any>, callback: JoJoJsResultCallBack) {
        mJoJoBridgeWebView.callJsMethod(method, data, callback)
    }

    fun copyToClipboard() {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the current page URL, or an empty string when the view has none yet.
        var clip: ClipData = ClipData.newPlainText("Label", mJoJoBridgeWebView.url ?: "")
        clipboardManager.setPrimaryClip(clip)
    }

    private fun initListener() {

        // Steps back through page history while AgentWeb can; once back() returns false, the
        // activity closes.
        toolbar.setNavigationOnClickListener {
            if (!mAgentWeb.back()) {
                finish()
            }
        }

        // Closes the page at once, skipping any history.
        btnWebClose.setOnClickListener {
            finish()
        }

        btnWebMore.setOnClickListener { v ->
            val wrapper = ContextThemeWrapper(this@WebViewActivity, R.style.WebPopupMenu)
            // The menu is themed with WebPopupMenu and anchored to the toolbar's end edge; refresh
            // reloads the current page, and copy link puts its URL on the clipboard.
            val popup = PopupMenu(wrapper, toolbar, Gravity.END)
            popup.menuInflater?.inflate(R.menu.menu_web_view_options, popup.menu)
            popup.setOnMenuItemClickListener {
                if (it.itemId == R.id.options_refresh) {
                    mJoJoBridgeWebView.reload()
                    Toast.makeText(applicationContext, "网页已刷新", Toast.LENGTH_SHORT).show()
                } else if (it.itemId == R.id.options_copy_link) {
                    copyToClipboard()
                    Toast.makeText(applicationContext, "链接已复制", Toast.LENGTH_SHORT).show()
                }
                // Every item, known or not, is reported as handled.
                return@setOnMenuItemClickListener true
            }
            popup.show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_webview_activity_webview)
        // initView must run first: the listeners and initBuild use its lateinit fields, and the
        // client constructor needs the bridge view.
        initView()
        initListener()
        initBuild()
    }

    companion object {
        fun starter(
            context: Context,
            url: String,
            title: String? = null,
            objectId: String? = null,
            showNavigationBar: Boolean? = null,
            isFullScreen: Boolean = true,
            isLoadUrl: Boolean = true
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            // An Application context has no task to join, so NEW_TASK is needed to start an
            // activity from it.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("url", url)
            // Null arguments leave their extras out entirely, so initBuild's defaults apply.
            title?.let { intent.putExtra("title", title) }
            objectId?.let { intent.putExtra("objectId", objectId) }
            showNavigationBar?.let { intent.putExtra("showNavigationBar", showNavigationBar) }
            intent.putExtra("isFullScreen", isFullScreen)
            intent.putExtra("isLoadUrl", isLoadUrl)
            context.startActivity(intent)
        }
    }
}

/**
 * Appended after UA_VERSION to the WebView's default user agent.
 */
private const val UA_APP_FROM = " JoJoAppFrom/"

private const val UA_VERSION = " JoJoVersion/1.1.6"

private const val TAG = "WebViewActivity"
