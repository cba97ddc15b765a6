/*
 * Logs in with a one-key token: login wraps the remote oneKeyLogin call in checkOwnerAndBind, and
 * on success passes the user data through LoginAuthSaveUserInfo.saveUserInfo with true before
 * reporting its return value via resultSucceed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.shanyan

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger

internal abstract class ShanYanLoginAuthorizer
    : Authorizer<String, String>(AuthType.Shanyan) {

    fun login(token: String) {
        AccountLogger.d(tag, "login with token")

        checkOwnerAndBind {
            remoteApi.oneKeyLogin(token, { s ->
                AccountLogger.d(tag, "One key login succeed")
                val userInfo = LoginAuthSaveUserInfo.saveUserInfo("",s, true)
                resultSucceed(userInfo)
            }, {
                AccountLogger.e(tag, "One key login failed")
                // A failure is logged at error level and the error is forwarded unchanged to
                // resultFailed.
                resultFailed(it)
            })
        }
    }
}
