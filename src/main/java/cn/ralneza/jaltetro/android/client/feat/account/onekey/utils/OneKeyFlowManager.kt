/*
 * Process-wide holder of one PhoneNumberAuthHelper and of the current login flow. The helper is
 * created lazily with whatever listener is registered at that moment, and setTokenResultListener
 * pushes later listeners onto it. getLoginToken first ends any flow still running and tells that
 * flow's PageConnect to start another one-key flow, then records the new page as current.
 * quitLoginPage acts only for the current page.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey.utils

import android.content.Context
import cn.ralneza.jaltetro.android.client.feat.account.onekey.OneKeyCoreImpl
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import java.lang.ref.WeakReference

object OneKeyFlowManager {

  interface PageConnect {
    fun startOtherOneKeyFlow()
  }

  /**
   * Timeout handed to the SDK for both token fetch and login-page acceleration.
   */
  private const val timeout = 6000

  private var phoneNumberAuthHelper: PhoneNumberAuthHelper? = null
  private var tokenResultListener: WeakReference<TokenResultListener>? = null
  private var currentPageConnect: PageConnect? = null
  private var inFlow = false

  private fun handleException(e: Exception) {
    e.printStackTrace()
  }

  fun accelerateLoginPage(listener: PreLoginResultListener) {
    // Does nothing until getInstance or getInstanceCanNull has created the helper.
    phoneNumberAuthHelper?.accelerateLoginPage(timeout, listener)
  }

  fun getInstance(context: Context): PhoneNumberAuthHelper {
    if (phoneNumberAuthHelper == null) {
      phoneNumberAuthHelper =
          PhoneNumberAuthHelper.getInstance(context, tokenResultListener?.get())
      phoneNumberAuthHelper?.setAuthSDKInfo(OneKeyCoreImpl.oneKeyAppId)
    }
    return phoneNumberAuthHelper!!
  }

  /**
   * Like getInstance, but returns null when SDK creation throws, and the next call tries again.
   */
  fun getInstanceCanNull(context: Context): PhoneNumberAuthHelper? {
    if (phoneNumberAuthHelper == null) {
      try {
        phoneNumberAuthHelper =
            PhoneNumberAuthHelper.getInstance(context, tokenResultListener?.get())
        phoneNumberAuthHelper?.setAuthSDKInfo(OneKeyCoreImpl.oneKeyAppId)
      } catch (e: Exception) {
        handleException(e)
      }
    }
    return phoneNumberAuthHelper
  }

  fun getLoginToken(context: Context, pageConnect: PageConnect) {
    quitLoginPageByStartOther()
    phoneNumberAuthHelper?.setAuthListener(tokenResultListener?.get())
    phoneNumberAuthHelper?.getLoginToken(context, timeout)
    currentPageConnect = pageConnect
    inFlow = true
  }

  private fun quitLoginPageByStartOther() {
    if (inFlow) {
      // Captured before quitLoginPage clears currentPageConnect.
      val connect = currentPageConnect
      quitLoginPage(currentPageConnect)
      connect?.startOtherOneKeyFlow()
    }
  }

  fun getTokenResultListener(): WeakReference<TokenResultListener>? = tokenResultListener

  fun quitLoginPage(connect: PageConnect?) {
    // Compared by equality; a null connect matches only when no page is current, and the SDK page
    // is then still told to quit.
    if (currentPageConnect == connect) {
      currentPageConnect = null
      inFlow = false
      phoneNumberAuthHelper?.quitLoginPage()
    }
  }

  fun setTokenResultListener(tokenResultListener: WeakReference<TokenResultListener>?) {
    this.tokenResultListener = tokenResultListener
    phoneNumberAuthHelper?.setAuthListener(tokenResultListener?.get())
  }

}
