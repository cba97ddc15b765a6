/*
 * Shows a web page inside a dialog, with a toolbar for the title, a close button and an options
 * menu, around a bridge web view through which the page and native code call each other. The
 * lifecycle fixes the order: onCreateView inflates the layout, onViewCreated creates the bridge
 * web view and registers any JS interfaces queued before it existed, and onActivityCreated sizes
 * the dialog, reads the arguments built by newInstance, wraps the web view in AgentWeb and
 * attaches the click listeners. During loading, MyWebViewClient passes finished pages and URL
 * interception to the bridge's own client, and MyWebChromeClient copies each page title into the
 * toolbar.
 */
package com.jaltetro.biz.webview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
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

import androidx.appcompat.app.e_2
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class WebViewDialogFragment : e_2() {

  /**
   * Each read of these three properties builds a new instance; initWebAgent reads them while
   * building AgentWeb.
   */
  private val setting: MyWebViewSetting
    get() = MyWebViewSetting()

  private val webChromeClient: MyWebChromeClient
    get() = MyWebChromeClient()

  private val webViewClient: MyWebViewClient
    get() = MyWebViewClient()


  /**
   * Initial values are replaced in initBuild, where a missing showNavigationBar argument means
   * false, not true.
   */
  private var showNavigationBar = true
  private var isFullScreen = true
  var objectId: String? = null
    private set

  lateinit var mJoJoBridgeWebView: JoJoBridgeWebView

  lateinit var mAgentWeb: AgentWeb
  private lateinit var flContainer: FrameLayout

  /**
   * Holds interfaces registered before onViewCreated has created the web view; onViewCreated
   * drains and clears it.
   */
  private val jsCacheList = mutableListOf<JoJoJsInterface>()

  private lateinit var toolbar: Toolbar
  private lateinit var btnWebClose: View
  private lateinit var tvWebTitle: TextView
  private lateinit var btnWebMore: View

  fun copyToClipboard() {
    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // A null URL, for example before any page has loaded, copies an empty string.
    val clip = ClipData.newPlainText("Label", mJoJoBridgeWebView.url ?: "")
    clipboard.setPrimaryClip(clip)
  }

  private fun initBuild() {
    val url = arguments?.getString("url") ?: ""
    val title = arguments?.getString("title") ?: ""
    this.objectId = arguments?.getString("objectId")
    // newInstance leaves this key out when showNavigationBar is null, so the default false applies
    // and the toolbar is hidden.
    this.showNavigationBar = arguments?.getBoolean("showNavigationBar", false) ?: false
    this.isFullScreen = arguments?.getBoolean("isFullScreen", true) ?: true

    val isLoadUrl = arguments?.getBoolean("isLoadUrl", true) ?: true

    // Must run before setTitle and setShowNavigationBar, and after onViewCreated, because it needs
    // flContainer and mJoJoBridgeWebView.
    initWebAgent(url, isLoadUrl)
    setTitle(title)
    setShowNavigationBar(showNavigationBar)
  }

  private fun initDialog() {
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog?.window?.setGravity(Gravity.CENTER)
    // Full screen fills the window with MATCH_PARENT; otherwise the dialog wraps its content.
    if (isFullScreen) {
      dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    } else {
      dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    Log.d("onActivityCreated>>>>> ", "onActivityCreated")

    // Runs after onViewCreated, so the views and the web view already exist; initListener comes
    // last because its handlers use mAgentWeb, which initBuild sets.
    initDialog()
    initBuild()
    initListener()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Android requires requestFeature before any content is added, so this comes ahead of the
    // inflate.
    dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
    return inflater.inflate(R.layout.biz_webview_activity_webview, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val ctx = requireActivity()

    mJoJoBridgeWebView = JoJoBridgeWebView(ctx)

    // BaseJsInterface is registered first, ahead of the queued interfaces below.
    mJoJoBridgeWebView.joJoBridgeWebViewHelper.register(BaseJsInterface(ctx))

    flContainer = view.findViewById(R.id.fl_container)
    btnWebClose = view.findViewById(R.id.btn_web_close)
    tvWebTitle = view.findViewById(R.id.tv_web_title)
    btnWebMore = view.findViewById(R.id.btn_web_more)
    toolbar = view.findViewById(R.id.toolbar)

    //取出在未初始化的时候调用的预备数据进行注入
    jsCacheList.forEach { interfaceJs ->
      registerJsInterface(interfaceJs)
    }
    jsCacheList.clear()
  }

  override fun onDestroyView() {
    // mAgentWeb is only set in onActivityCreated, so a view torn down earlier skips the AgentWeb
    // teardown.
    if (::mAgentWeb.isInitialized) {
      mAgentWeb.webLifeCycle.onDestroy()
    }
    super.onDestroyView()
  }

  fun registerJsInterface(joJoJsInterface: JoJoJsInterface) {
    // Before onViewCreated there is no web view, so the interface is queued and registered later
    // in onViewCreated.
    if (!::mJoJoBridgeWebView.isInitialized) {
      //预备调用注入
      jsCacheList.add(joJoJsInterface)
      return
    }
    mJoJoBridgeWebView.joJoBridgeWebViewHelper.register(joJoJsInterface)
  }

  private fun initListener() {
    toolbar.setNavigationOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        // back() returning false means there is no history to go back to, so the close falls
        // through to dismissing the dialog.
        if (!mAgentWeb.back()) {
          dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
      }
    })
    btnWebClose.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
      }
    })
    btnWebMore.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        val activity = requireActivity()
        Toast.makeText(activity.applicationContext, "更多", Toast.LENGTH_SHORT).show()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
      }
    })
    btnWebMore.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        val contextThemeWrapper: ContextThemeWrapper = ContextThemeWrapper(requireActivity(), R.style.WebPopupMenu)
        // The menu is anchored to the toolbar and aligned to its end edge; the themed wrapper
        // applies the WebPopupMenu style.
        val popup = PopupMenu(contextThemeWrapper, toolbar, Gravity.END)
        val inflater = popup.menuInflater
        inflater?.inflate(R.menu.menu_web_view_options, popup.menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
          override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
              R.id.options_refresh -> {
                mJoJoBridgeWebView.reload()
                Toast.makeText(requireContext(), "网页已刷新", Toast.LENGTH_SHORT).show()
              }
              R.id.options_copy_link -> {
                copyToClipboard()
                Toast.makeText(requireContext(), "链接已复制", Toast.LENGTH_SHORT).show()
              }
            }
            SensorsDataAutoTrackHelper.trackMenuItem(item)
            // Returning true marks every item as handled, including ids not listed in the when.
            return true
          }
        })
        popup.show()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
      }
    })
  }

  /**
   * 构建AgentWeb: 设置父容器、进度条、WebView、WebSettings、WebChromeClient、WebViewClient,
   * 主页面加载错误时显示的错误View, 以及打开其他页面时询问用户的方式
   *
   * isLoadUrl 为 true 时直接加载 url
   */
  private fun initWebAgent(url: String, isLoadUrl: Boolean) {
    //为系统的WebView配置
    mJoJoBridgeWebView.webViewClient = webViewClient

    //构建AgentWeb 注意顺序
    var agentWebCreator = AgentWeb.with(this)
        .setAgentWebParent(flContainer, RelativeLayout.LayoutParams(-1, -1))
        .useDefaultIndicator(
            f_2.d(resources, R.color.public_colorPrimary, requireActivity().theme), 2)  //设置进度条颜色与高度
        .setWebView(mJoJoBridgeWebView)
        .setAgentWebWebSettings(setting)
        .setWebChromeClient(webChromeClient)
        .setWebViewClient(webViewClient)
        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        .setMainFrameErrorView(R.layout.public_layout_error, R.id.public_btn_refresh)
        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用 //interceptUnkownUrl 拦截找不到相关页面的Scheme
        .interceptUnkownUrl()
        .createAgentWeb()
        .ready()

    // With isLoadUrl false, AgentWeb is built without loading, and the page can be loaded later
    // through loadUrl.
    mAgentWeb = if (isLoadUrl) {
      agentWebCreator.go(url)
    } else {
      agentWebCreator.get()
    }
    // Bitwise test of the debuggable flag; AgentWeb debug mode is turned on only in debuggable
    // builds.
    if (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
      AgentWebConfig.debug()
    }
  }

  private fun setShowNavigationBar(showNavigationBar: Boolean) {
    if (showNavigationBar) {
      toolbar.visibility = android.view.View.VISIBLE
    } else {
      toolbar.visibility = android.view.View.GONE
    }
  }

  private fun setTitle(title: String) {
    tvWebTitle.text = title
  }


  /**
   * 主动调用Web的js方法和传递参数给Web
   */
  fun callJavascript(method: String, params: Map<String, Any>, callback: JoJoJsResultCallBack) {
    // Before the web view exists the call returns without reaching the bridge, so the callback is
    // not passed on.
    if (!::mJoJoBridgeWebView.isInitialized) {
      return
    }
    mJoJoBridgeWebView.callJsMethod(method, params, callback)
  }

  /**
   * 加载指定的Url
   *
   * postDelayed: 延迟调用
   */
  fun loadUrl(url: String?, delayMillis: Long = 0) {
    // Runs on the web view's thread after delayMillis; the fragment must have a web view by then,
    // and mAgentWeb must be set when the runnable runs. A null URL loads an empty string.
    mJoJoBridgeWebView.postDelayed(object : Runnable {
      override fun run() {
        mAgentWeb.getUrlLoader().loadUrl(url ?: "")
      }
    }, delayMillis)
  }

  /** 页面加载完成与Url拦截同时交给BridgeWebViewClient处理 */
  private inner class MyWebViewClient : com.just.agentweb.WebViewClient() {

    /**
     * Wraps the same bridge web view, which must already exist when this client is built in
     * initWebAgent.
     */
    private val mBridgeWebViewClient = BridgeWebViewClient(mJoJoBridgeWebView)

    override fun onPageFinished(view: WebView, url: String) {
      super.onPageFinished(view, url)
      // AgentWeb's handling runs first, then the bridge gets the finished page.
      mBridgeWebViewClient.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
      super.onReceivedError(view, request, error)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null) {
        val uri = request.url ?: return
      }
    }

    //  SSL证书错误时，取消加载
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
      // Any SSL error cancels the load and the handler never proceeds, whatever the error type.
      handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
      var isOverride = false
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val urlString = request?.url?.toString()
        // On Lollipop and later the bridge client checks the URL first; when it returns true the
        // load is taken over, otherwise AgentWeb's default decides.
        isOverride = if (mBridgeWebViewClient.shouldOverrideUrlLoading(view, urlString)) {
          true
        } else super.shouldOverrideUrlLoading(view, request)
      } else {
        // Below Lollipop this request overload is not used for interception, so only AgentWeb's
        // default applies.
        isOverride = super.shouldOverrideUrlLoading(view, request)
      }
      return isOverride
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
      // Overload for the string URL; the bridge client is asked first and AgentWeb's default only
      // if it declines.
      return mBridgeWebViewClient.shouldOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url)
    }
  }

  /** 收到网页标题时更新标题栏 */
  private inner class MyWebChromeClient : CustomChromeClient(this@WebViewDialogFragment.requireActivity()) {

    override fun onReceivedTitle(view: WebView, title: String?) {
      super.onReceivedTitle(view, title)
      // A null title leaves the previous title in place.
      if (title != null) {
        setTitle(title)
      }
    }
  }

  /** 配置WebSettings, 并在UA后追加版本与来源标识 */
  private class MyWebViewSetting : AbsAgentWebSettings() {

    override fun bindAgentWebSupport(mAgentWeb: AgentWeb?) {
      // A null agent leaves any earlier stored agent in place.
      if (mAgentWeb != null) {
        this.mAgentWeb = mAgentWeb
      }
    }

    override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
      // Base settings are applied first so the overrides below take precedence.
      super.toSetting(webView)

      if (webView != null){
        webView.settings?.let { webSettings ->

          webSettings.mediaPlaybackRequiresUserGesture = false
          webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

          webSettings.useWideViewPort = true
          // Wide viewport and overview mode together fit a wide page to the screen width.
          webSettings.loadWithOverviewMode = true

          // The two markers are appended to the existing UA; for a base agent "X" the result is "X
          // JoJoVersion/1.1.6 JoJoAppFrom/".
          webSettings.userAgentString = webSettings.userAgentString + UA_VERSION + UA_APP_FROM
        }
      }
      return this
    }

  }

  companion object {

    const val TAG = "WebViewDialogFragment"

    /**
     * The leading space keeps each marker apart from the text before it in the user agent.
     */
    const val UA_VERSION = " JoJoVersion/1.1.6"
    const val UA_APP_FROM = " JoJoAppFrom/"

    /**
     * Null title, objectId and showNavigationBar are left out of the bundle, so initBuild falls
     * back to an empty title, a null objectId and a hidden toolbar; isFullScreen and isLoadUrl are
     * always stored.
     */
    fun newInstance(
        url: String, title: String? = null, objectId: String? = null, showNavigationBar: Boolean? = null,
        isFullScreen: Boolean = true, isLoadUrl: Boolean = true
    ): WebViewDialogFragment {
      val bundle = Bundle().apply {
        putString("url", url)
        title?.let {
          putString("title", title)
        }
        objectId?.let {
          putString("objectId", objectId)
        }
        showNavigationBar?.let {
          putBoolean("showNavigationBar", showNavigationBar)
        }

        putBoolean("isFullScreen", isFullScreen)
        putBoolean("isLoadUrl", isLoadUrl)
      }
      return WebViewDialogFragment().apply {
        arguments = bundle
      }
    }
  }
}
