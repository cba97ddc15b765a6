/*
 * Unbinds the phone number with a verify code. onAuthorize rejects a null or empty code, then
 * unbind calls the remote API inside checkOwnerAndBind. Success saves the returned user info,
 * clears the device's bound-mobile mark and reports the result.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol

/**
 * 简述:手机号解绑
 */
class PhoneUnbindAuthorizer: Authorizer<String, String>(AuthType.PhoneUnbind) {

    private fun unbind(code: String) {
        checkOwnerAndBind {
            remoteApi.unbindPhone(code, {
                // 用户信息保存
                LoginAuthSaveUserInfo.saveUserInfo(tag, it)
                // 已绑定手机号/手机号标记
                UserInfoProviderProtocol.markingDeviceBindMobile(false)

                resultSucceed(it)
            }, {
                resultFailed(it)
            })
        }
    }

    override fun onAuthorize(code: String?) {
        // No checkLogin here. A null or empty code fails with code 10001 before any remote call.
        if (!code.isNullOrEmpty()) {
            unbind(code)
        } else {
            resultFailed(10001, "Illegal verify code!")
        }
    }
}
