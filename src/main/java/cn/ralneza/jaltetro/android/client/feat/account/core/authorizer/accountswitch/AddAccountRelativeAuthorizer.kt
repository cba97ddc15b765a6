/*
 * Asks remoteApi to add an account relation for param and passes the Boolean result to
 * resultSucceed, or the error to resultFailed. A null param is sent as an empty string.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.accountswitch

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer

class AddAccountRelativeAuthorizer : Authorizer<String, Boolean>(AuthType.AddUserRelative) {
    override fun onAuthorize(param: String?) {
        checkLogin {
            checkOwnerAndBind {
                remoteApi.addAccountRelative(param ?: "", {
                    resultSucceed(it)
                }, ::resultFailed)
            }
        }
    }
}
