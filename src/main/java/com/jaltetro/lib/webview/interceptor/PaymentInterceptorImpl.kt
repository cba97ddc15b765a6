/*
 * Handles pay URLs in the interceptor chain. It launches the app-scheme pay URL externally, or
 * steps back past it when the WebView is going back. setWebGoBack records that a back navigation
 * is under way; the checkout URL clears that mark and the scheme URL consumes it, so it lasts
 * until the next pay URL. An optional PayIntentInterceptor may take over the launch and resume it
 * later through PayIntentInterceptorContinueHandle. Other URLs go to the next interceptor.
 */
package com.jaltetro.lib.webview.interceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.blankj.utilcode.util.ActivityUtils
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.WebViewContainer
import timber.log.Timber

/**
 * web支付拦截
 */
class PaymentInterceptorImpl : IUrlInterceptor {
  companion object {
    /**
     * 网页第一次初始化url
     */
    private const val WX_PAY_FIRST_URL =
      "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb"
    private const val WX_PAY_URL = "weixin://wap/pay"
  }

  /**
   * True means the scheme URL was reached while going back, so it is skipped rather than launched.
   */
  private var mWebGoBack: Boolean = false
  private var mVebViewContainer: WebViewContainer? = null

  //下一个拦截对象
  private var mNextInterceptor: IUrlInterceptor? = null

  //启动应用的拦截回调
  private var mPayIntentInterceptor: PayIntentInterceptor? = null

  override fun setNextInterceptor(interceptor: IUrlInterceptor) {
    mNextInterceptor = interceptor
  }

  override fun getNextInterceptor(): IUrlInterceptor? {
    return mNextInterceptor
  }

  fun setPayIntentInterceptor(payIntentInterceptor: PayIntentInterceptor) {
    this.mPayIntentInterceptor = payIntentInterceptor
  }

  override fun interceptor(view: WebView?, uri: Uri?): Boolean {
    //微信url
    return when {
      // Returns false so the WebView loads the checkout page itself; it also starts a fresh pay
      // flow with the back mark cleared.
      uri?.toString()?.startsWith(WX_PAY_FIRST_URL) == true -> {
        mWebGoBack = false
        false
      }

      uri?.toString()?.startsWith(WX_PAY_URL) == true -> {
        // Landing on the scheme URL while going back would relaunch payment, so the WebView steps
        // back once more, or the page closes when no history remains.
        if (mWebGoBack) {
          Timber.d("webView goBack and is wechat pay url,we will continue goBack,index=${view?.copyBackForwardList()?.currentIndex ?: -1}")
          if (view?.canGoBack() == true) {
            Timber.d("webView goBack and is wechat pay url,goBack is success")
            view?.goBack()
          } else {
            Timber.d("webView goBack and is wechat pay url,goBack is fail finish webView")
            dismissWebActivity()
          }
        } else {
          intentWechatPay(uri)
        }
        // The mark is cleared in both branches, and the URL is always consumed.
        mWebGoBack = false
        true
      }

      else -> {
        mNextInterceptor?.interceptor(view, uri) ?: false
      }
    }
  }

  internal fun setWebGoBack(webViewContainer: WebViewContainer, isGoBack: Boolean) {
    mVebViewContainer = webViewContainer
    this.mWebGoBack = isGoBack
  }

  private fun dismissWebActivity() {
    // When the container call yields null, as it does with no container recorded, the top activity
    // is finished, but only if it is a WebViewActivity.
    mVebViewContainer?.dismiss() ?: ActivityUtils.getTopActivity()?.let {
      if (it is WebViewActivity) {
        it.finish()
      }
    }
  }

  /**
   * 启动支付原生
   */
  private fun intentWechatPay(uri: Uri?) {
    runCatching {
      Timber.d("webView start launch wechat pay")
      // A true from the pay interceptor means it owns the launch and may run it later via
      // continueHandle; false or no interceptor launches the URL now.
      if (mPayIntentInterceptor?.interceptor(
          PayIntentInterceptorContinueHandle {
            startIntentWechatPay(uri)
          }
        ) != true
      ) {
        ActivityUtils.getTopActivity()?.let {
          it.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
      }
    }
      .onFailure {
        // runCatching turns a failed launch, such as no app handling the scheme, into a log line.
        Timber.e("启动微信支付失败:${it.message}")
      }
  }

  private fun startIntentWechatPay(uri: Uri?) {
    ActivityUtils.getTopActivity()?.let {
      it.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
  }

  interface PayIntentInterceptor {
    /**
     * @param continueIntentHandle 不使用默认实现时将需要启动原生页的行为，放到[PayIntentInterceptorContinueHandle.continueHandle]里
     * @return return false 继续原生逻辑跳转原生微信支付页
     */
    fun interceptor(continueIntentHandle: PayIntentInterceptorContinueHandle): Boolean
  }

  /**
   * Wraps the launch so a PayIntentInterceptor can run it after its own step; each continueHandle
   * call starts the activity again.
   */
  class PayIntentInterceptorContinueHandle(private val startIntent: () -> Unit) {
    fun continueHandle() {
      startIntent()
    }
  }
}
