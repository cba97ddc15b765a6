/*
 * Forwards WeChat authorization callbacks to the listeners held by LoginHelper. Progress and
 * QR-code callbacks pass straight through. A successful authorization sends its code to
 * LoginHttpClient.reportCode on the IO dispatcher. Then it caches the returned user info and token
 * and notifies success, or reports failure with the server's status and info.
 */
package com.jaltetro.biz.login.listener

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jaltetro.biz.login.LoginHelper
import com.jaltetro.biz.login.api.LoginHttpClient
import com.jaltetro.biz.login.api.response.LoginResultBean
import com.jaltetro.biz.wechat.authorize.AuthorizeEntity
import com.jaltetro.biz.wechat.authorize.IWeChatAuthorizeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class WeChatAuthorizeListener(private val lifecycleOwner: LifecycleOwner): IWeChatAuthorizeListener {

    override fun authorizing() {
        LoginHelper.loginListeners.forEach {
            it.identifying()
        }
    }

    override fun authorizeFail(errorCode: Int, errorMessage: String) {
        LoginHelper.loginListenerFail(errorCode, errorMessage)
    }

    override fun authorizeSuccess(authorize: AuthorizeEntity) {
        // Null and empty codes both fail at once with -1, before any network call.
        if (TextUtils.isEmpty(authorize.code)) {
            Timber.d("authorizeSuccess 没有拿到code")
            LoginHelper.loginListeners.forEach { it.fail(-1, "Get wechat auth code error") }
            return
        }

        // Launching in the owner's lifecycleScope ties the request to that lifecycle and resumes
        // on the main thread after the IO block.
        lifecycleOwner.lifecycleScope.launch {

            // If reportCode throws, these defaults stand and the failure is reported as -1 with
            // this message.
            var loginResultBean: LoginResultBean? = null
            var errorCode = -1
            var errorMessage = "get authToken error"

            withContext(Dispatchers.IO) {
                try {
                    val loginResponseWrapper = LoginHttpClient.reportCode(authorize.code!!)
                    loginResultBean = loginResponseWrapper.data
                    // A null status or info keeps the default value.
                    errorCode = loginResponseWrapper.status ?: -1
                    errorMessage = loginResponseWrapper.info ?: errorMessage
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            LoginHelper.cacheUserInfo(loginResultBean)
            loginResultBean?.let {
                LoginHelper.cacheUserToken(it.authInfo?.authToken)
                LoginHelper.loginListeners.forEach { listener -> listener.success(it, 0, "SUCCESS") }
            }

            // Null data, from an exception or from a response without data, is the only failure
            // case here.
            if (loginResultBean == null){
                LoginHelper.loginListenerFail(errorCode, errorMessage)
            }

        }
    }

    override fun authorizeQrCode(qrCode: String?, bs: ByteArray?) {
        LoginHelper.loginListeners.forEach { it.obtainQrCode(qrCode, bs) }
    }

}
