/*
 * Fetches the bound phone's PhoneInfo from the remote API after checkLogin and inside
 * checkOwnerAndBind. Success or failure goes unchanged to the base result methods.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger

/**
 * 简述:返回绑定手机号信息
 */
class PhoneInfoAuthorizer: Authorizer<String, PhoneInfo>(AuthType.PhoneInfo) {

    private fun getPhoneInfo() {
        AccountLogger.d(tag, "Request phone info!")

        checkOwnerAndBind {
            remoteApi.requestPhoneInfo({
                resultSucceed(it)
            }, {
                resultFailed(it)
            })
        }
    }

    /**
     * The input string is ignored; only the login check gates the request.
     */
    override fun onAuthorize(input: String?) {
        checkLogin {
            getPhoneInfo()
        }
    }
}
