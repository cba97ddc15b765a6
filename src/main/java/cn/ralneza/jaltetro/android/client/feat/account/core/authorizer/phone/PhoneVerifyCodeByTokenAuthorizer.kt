/*
 * Requests a verification code for the logged-in account by token. onAuthorize runs the request
 * only within the checkLogin block. The remote API's response becomes the success result, and its
 * error goes to resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneVerifyCodeAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse

/**
 * 验证码获取
 */
class PhoneVerifyCodeByTokenAuthorizer(): Authorizer<PhoneVerifyCodeAuthInfo, VerificationResponse>(AuthType.PhoneVerifyCodeByToken) {

    override fun onAuthorize(info: PhoneVerifyCodeAuthInfo?) {
        checkLogin {// 检测是否登陆
            // 请求验证码
            requestVerifyCodeByToken(info)
        }
    }

    /**请求验证码*/
    private fun requestVerifyCodeByToken(info: PhoneVerifyCodeAuthInfo?) {
        // Unlike the plain code request, the info is not written to the log here.
        AccountLogger.d(tag, "Request verifyCode by token")
        checkOwnerAndBind {
            remoteApi.requestVerifyCodeByToken(info!!, {
                resultSucceed(it)
            }, this::resultFailed)
        }
    }
}
