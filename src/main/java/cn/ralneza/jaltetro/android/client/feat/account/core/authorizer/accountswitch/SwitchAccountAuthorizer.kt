/*
 * Switches the signed-in account by running the remote switch call inside the checkLogin and
 * checkOwnerAndBind blocks, saving the returned user info before reporting success.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.accountswitch

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo

class SwitchAccountAuthorizer : Authorizer<String, String>(AuthType.SwitchAccount) {
    override fun onAuthorize(data: String?) {
        checkLogin {
            checkOwnerAndBind {
                // A null argument is sent as an empty string; saving with flag false stores the
                // whole response text as is.
                remoteApi.switchAccount(data ?: "", {
                    LoginAuthSaveUserInfo.saveUserInfo(tag, it, false)
                    resultSucceed(it)
                }, {
                    resultFailed(it)
                })
            }
        }
    }
}
