/*
 * Wraps the shared PhoneNumberAuthHelper from OneKeyFlowManager to run one-key login and turns SDK
 * callbacks into OnTokenResultListener calls. Construction gets the helper, registers this
 * object's TokenResultListener through a WeakReference, checks the environment and removes
 * registered view and XML configs. getToken re-registers that listener and starts the login flow,
 * while destroy clears the listener and quits the page. Since the manager holds the listener only
 * weakly, this object's field is what keeps it alive.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey.utils

import android.content.Context
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import java.lang.ref.WeakReference

class AliTokenHelper(
  private val context: Context,
  private val secretInfo: String,
  listener: OnTokenResultListener,
  private val logTag: String,
) {

  lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper
    private set
  /**
   * Both callbacks hide the loading box first; a success response whose code is none of the four
   * handled ones produces no listener call.
   */
  private var mTokenResultListener: TokenResultListener = object : TokenResultListener {
    override fun onTokenFailed(response: String) {
      AccountLogger.i(logTag, "sdkResponse $response")
      mPhoneNumberAuthHelper.hideLoginLoading()
      listener.onTokenFailed(TokenRet.fromJson(response))
    }

    override fun onTokenSuccess(response: String) {
      // the raw response may carry the login token, so it is not logged
      AccountLogger.i(logTag, "sdkResponse received")
      //隐藏加载框
      mPhoneNumberAuthHelper.hideLoginLoading()
      try {
        val info = TokenRet.fromJson(response)
        when (info.code) {
          "600000" -> {// token获取成功
            listener.onToken(info.token)
          }

          "600001" -> {
            // 唤起授权页成功
            listener.onAuthSuccess()
          }

          "600002" -> {
            // 唤起授权页失败
            listener.onAuthFailed(response)
          }

          "600011" -> {
            // This code arrives through onTokenSuccess but is reported to the listener as a token
            // failure.
            listener.onTokenFailed(info)
          }
        }
      } catch (e: Exception) {
        // Parse errors are only printed, so the listener gets no callback.
        handleException(e)
      }
    }

  }

  private fun handleException(e: Exception) {
    e.printStackTrace()
  }

  init {
    //获取SDK实例
    mPhoneNumberAuthHelper = OneKeyFlowManager.getInstance(context)
    OneKeyFlowManager.setTokenResultListener(WeakReference(mTokenResultListener))
    mPhoneNumberAuthHelper.reporter.setLoggerEnable(true)
    // 检测终端是否支持认证
    mPhoneNumberAuthHelper.checkEnvAvailable()
    callPhoneNumberAuthHelperRemove(mPhoneNumberAuthHelper)
  }


  /**
   * 销毁队形屏
   */
  fun destroy(pageConnect: OneKeyFlowManager.PageConnect) {
    // The listener is cleared before quitting so later SDK callbacks don't reach this helper;
    // quitLoginPage acts only if pageConnect is the current page.
    OneKeyFlowManager.setTokenResultListener(null)
    OneKeyFlowManager.quitLoginPage(pageConnect)
  }

  /**
   * 获取token
   */
  fun getToken(pageConnect: OneKeyFlowManager.PageConnect) {
    OneKeyFlowManager.apply {
      setTokenResultListener(WeakReference(mTokenResultListener))
      getLoginToken(context, pageConnect)
    }
  }

  interface OnTokenResultListener {

    fun onTokenFailed(ret: TokenRet?)

    fun onAuthFailed(response: String?)

    fun onAuthSuccess()

    fun onToken(token: String)

  }

  companion object {

    fun callPhoneNumberAuthHelperRemove(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
      AccountLogger.d("AliTokenHelper", "callPhoneNumberAuthHelperRemove")
      phoneNumberAuthHelper.removeAuthRegisterViewConfig()
      phoneNumberAuthHelper.removeAuthRegisterXmlConfig()
    }
  }

}
