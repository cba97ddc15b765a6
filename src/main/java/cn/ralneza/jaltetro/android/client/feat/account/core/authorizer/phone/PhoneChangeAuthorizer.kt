/*
 * Changes the account's phone number. onAuthorize validates the PhoneAuthInfo, and changePhone
 * sends it to the remote API inside checkOwnerAndBind. On success it logs the user out, then
 * reports the result.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

/**
 * 简述:手机号变更
 */
class PhoneChangeAuthorizer: Authorizer<PhoneAuthInfo, String>(AuthType.PhoneChange) {

    private fun changePhone(info: PhoneAuthInfo) {
        checkOwnerAndBind {
            remoteApi.changePhone(info, {
                // 手机号变更成功并强制下线
                AccountCoreManager.me.logout()
                resultSucceed(it)
            }, {
                resultFailed(it)
            })
        }
    }

    private fun checkData(info: PhoneAuthInfo?, action: (data: PhoneAuthInfo) -> Unit) {
        if (info != null && effectiveData(info)) {
            action(info)
        } else {
            resultFailed(10001, "Illegal PhoneAuthInfo data!")
        }
    }
    private fun effectiveData(info: PhoneAuthInfo): Boolean {
        return info.phoneNum.isNotEmpty() && info.nationalCode.isNotEmpty() && info.verifyCode.isNotEmpty()
    }

    /**
     * Unlike binding, there is no checkLogin wrapper here. A null info, or one with any empty
     * field, fails with code 10001.
     */
    override fun onAuthorize(info: PhoneAuthInfo?) = checkData(info, this::changePhone)
}
