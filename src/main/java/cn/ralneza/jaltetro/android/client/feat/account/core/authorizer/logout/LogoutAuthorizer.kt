/*
 * Logs the user out by running the remote logout inside the checkLogin and checkOwnerAndBind
 * blocks; the Boolean that the remote call returns goes to resultSucceed, and any failure value
 * goes to resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.logout

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer

class LogoutAuthorizer : Authorizer<String, Boolean>(AuthType.UserLogout) {
    override fun onAuthorize(data: String?) {
        checkLogin {
            checkOwnerAndBind {
                remoteApi.userLogout({
                    resultSucceed(it)
                }, {
                    resultFailed(it)
                })
            }
        }
    }
}
