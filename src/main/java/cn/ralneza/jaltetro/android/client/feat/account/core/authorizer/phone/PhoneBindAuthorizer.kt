/*
 * Runs a phone-binding request through the Authorizer base class. onAuthorize wraps the work in
 * checkLogin, and dataCheck passes only a non-null request whose phone number, national code and
 * verify code are all non-empty. bindPhone then calls the remote API inside checkOwnerAndBind, and
 * the isLogin flag picks between a plain bind and a phone login that also tries to bind with
 * bizToken. Either success path saves the returned user info, sets the device's bound-mobile mark
 * to true and reports success; remote failures go to resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneBindRequestData
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol

/**
 * 简述:绑定手机号
 */
class PhoneBindAuthorizer: Authorizer<PhoneBindRequestData<PhoneAuthInfo>, String>(AuthType.PhoneBind) {

    private fun bindPhone(data: PhoneBindRequestData<PhoneAuthInfo>) {

        AccountLogger.d(tag, "bindPhone with $data")

        checkOwnerAndBind {
            // When isLogin is false, the request also sends bizToken and uses phoneLoginAndTryBind
            // instead of bindPhone.
            if (data.isLogin) {
                remoteApi.bindPhone(data.data, {
                    AccountLogger.d(tag, "Bind phone succeed!")
                    // 保存用户信息
                    LoginAuthSaveUserInfo.saveUserInfo(tag, it)
                    // 已绑定手机号/手机号标记
                    UserInfoProviderProtocol.markingDeviceBindMobile(true)

                    // This branch reports the remote result itself, not a value returned by
                    // saveUserInfo.
                    resultSucceed(it)
                }, this::resultFailed)
            } else {
                remoteApi.phoneLoginAndTryBind(data.data, data.bizToken, {
                    AccountLogger.d(tag, "Bind phone succeed!")
                    // 保存用户信息
                    val userInfo = LoginAuthSaveUserInfo.saveUserInfo(tag, it, true)
                    // 已绑定手机号/手机号标记
                    UserInfoProviderProtocol.markingDeviceBindMobile(true)

                    resultSucceed(userInfo)
                }, this::resultFailed)
            }
        }
    }

    private fun checkDataParams(data: PhoneBindRequestData<PhoneAuthInfo>): Boolean {
        // For example, a blank verifyCode fails the request with code 10001 before any remote
        // call.
        return data.data.phoneNum.isNotEmpty() && data.data.nationalCode.isNotEmpty() && data.data.verifyCode.isNotEmpty()
    }

    private fun dataCheck(data: PhoneBindRequestData<PhoneAuthInfo>?, action: (data: PhoneBindRequestData<PhoneAuthInfo>) -> Unit) {
        if (data != null && checkDataParams(data)) {
            action(data)
        } else {
            resultFailed(10001, "Illegal PhoneAuthInfo data!")
        }
    }

    override fun onAuthorize(data: PhoneBindRequestData<PhoneAuthInfo>?) {
        checkLogin {
            dataCheck(data, this::bindPhone)
        }
    }
}
