/*
 * Authorizes a verify-code request for a phone number. The request is validated first, then passed
 * through checkLogin and checkOwnerAndBind, and then sent to remoteApi. Each remote call ends in
 * resultSucceed with the response or in resultFailed. The endpoint used depends on the isLogin
 * flag that was set when the request data was built.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneBindRequestData
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneVerifyCodeAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse

/**
 * 手机号验证码需要登录授权器
 */
class PhoneVerifyCodeRequireLoginAuthorizer :
    Authorizer<PhoneBindRequestData<PhoneVerifyCodeAuthInfo>, VerificationResponse>(AuthType.PhoneVerifyCodeRequireLogin) {

    private fun dataCheck(
        data: PhoneBindRequestData<PhoneVerifyCodeAuthInfo>?,
        block: (PhoneBindRequestData<PhoneVerifyCodeAuthInfo>) -> Unit
    ) {
        // A null request, or an empty phone number or national code, fails at once with code
        // 10001, and the block never runs.
        if (data == null || data.data.phoneNum.isEmpty() || data.data.nationalCode.isEmpty()) {
            resultFailed(10001, "Illegal PhoneVerifyCodeAuthInfo data!")
        } else {
            block(data)
        }
    }

    private fun requestVerifyCodeAfterLogin(
        data: PhoneBindRequestData<PhoneVerifyCodeAuthInfo>
    ) {
        AccountLogger.d(tag, "Request verifyCode with $data after login")
        checkOwnerAndBind {
            // isLogin is true when the request carries the login token instead of a biz token, so
            // that case uses the after-login endpoint.
            if (data.isLogin) {
                remoteApi.requestVerifyCodeAfterLogin(data.data, { resultSucceed(it) }, ::resultFailed)
            } else {
                remoteApi.requestVerifyCode(data.data, { resultSucceed(it) }, ::resultFailed)
            }
        }
    }

    override fun onAuthorize(data: PhoneBindRequestData<PhoneVerifyCodeAuthInfo>?) {
        dataCheck(data) {
            checkLogin {
                requestVerifyCodeAfterLogin(it)
            }
        }
    }
}
