/*
 * Requests a phone verification code. onAuthorize passes the info through dataCheck, which calls
 * the given continuation only when the info, its phone number and its national code are all
 * present and non-empty; otherwise it fails with 10001. Valid info is logged and sent to the
 * remote API, and the response becomes the success result.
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
class PhoneVerifyCodeAuthorizer(): Authorizer<PhoneVerifyCodeAuthInfo, VerificationResponse>(AuthType.PhoneVerifyCode) {

    override fun onAuthorize(info: PhoneVerifyCodeAuthInfo?) {
        // 请求数据合法性检测
        dataCheck(info, next = {
            // 请求验证码
            requestVerifyCode(it)
        })
    }

    /**请求数据合法性检测*/
    private fun dataCheck(info: PhoneVerifyCodeAuthInfo?, next: (PhoneVerifyCodeAuthInfo) -> Unit) {
        // Both fields must be non-null and non-empty, so a set national code with an empty phone
        // number still fails.
        if (info != null && !info.phoneNum.isNullOrEmpty() && !info.nationalCode.isNullOrEmpty()) {
            next(info)
        } else {
            resultFailed(10001, "Illegal PhoneVerifyCodeAuthInfo data!")
        }
    }

    /**请求验证码*/
    private fun requestVerifyCode(info: PhoneVerifyCodeAuthInfo) {
        AccountLogger.d(tag, "Request verifyCode with $info")
        checkOwnerAndBind {
            remoteApi.requestVerifyCode(info, {
                resultSucceed(it)
            }, this::resultFailed)
        }
    }
}
