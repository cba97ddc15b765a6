/*
 * Checks a verification code with the remote API and reports true on success. A null or empty code
 * fails at once with 10001, before any network call.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer

/**
 * 手机用户验证登陆凭证
 */
class PhoneVerifyAuthorizer(): Authorizer<String, Boolean>(AuthType.AccountVerify){

    override fun onAuthorize(code: String?) {
        if (null != code && code.isNotEmpty()) {// 验证验证码的合法性
            verifyPhone(code)
        } else {
            resultFailed(10001, "Illegal verify code!")
        }
    }

    /**验证验证码及所属手机号*/
    private fun verifyPhone(code: String) {
        // The remote call is made only from within the checkOwnerAndBind block, and its failure
        // value is passed to resultFailed unchanged.
        checkOwnerAndBind {
            remoteApi.verifyAccount(code, {
                resultSucceed(true)
            }, {
                resultFailed(it)
            })
        }
    }
}
