/*
 * Logs a user in by phone: onAuthorize validates the input, then login calls the remote
 * phone-login API, saves the returned user data and reports what saveUserInfo returns.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger

class PhoneAuthorizer : Authorizer<PhoneAuthInfo, String>(AuthType.Phone) {

    /**
     * Calls callback only if info is non-null and the phone number, national code and verify code
     * are all non-empty (whitespace still passes); otherwise it fails with 10001.
     */
    private fun dataCheck(info: PhoneAuthInfo?, callback: (phoneAuthInfo: PhoneAuthInfo) -> Unit) {
        if (null != info && info.phoneNum.isNotEmpty() && info.nationalCode.isNotEmpty() && info.verifyCode.isNotEmpty()) {
            callback(info)
        } else {
            resultFailed(10001, "Illegal PhoneAuthInfo data!")
        }
    }

    private fun login(info: PhoneAuthInfo) {
        AccountLogger.d(tag, "login with $info")
        checkOwnerAndBind {
            // Failure is forwarded by method reference, so the remote error reaches resultFailed
            // unchanged.
            remoteApi.phoneLogin(
                info = info,
                succeed = { result ->
                    AccountLogger.d(tag, "phone login succeed!")
                    val userInfo = LoginAuthSaveUserInfo.saveUserInfo(tag, result, true)
                    resultSucceed(userInfo)
                },
                failed = this::resultFailed,
            )
        }
    }

    override fun onAuthorize(input: PhoneAuthInfo?) {
        dataCheck(input) {
            login(it)
        }
    }
}
