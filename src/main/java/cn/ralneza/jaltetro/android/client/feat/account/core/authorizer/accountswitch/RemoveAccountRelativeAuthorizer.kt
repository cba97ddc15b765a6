/*
 * Asks remoteApi.removeAccountRelative to remove a relation for param and passes the Boolean to
 * resultSucceed, or the error to resultFailed. A null param is sent as an empty string. Nothing is
 * sent without a lifecycle owner.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.accountswitch

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer

/**
 * 删除关联账户
 */
class RemoveAccountRelativeAuthorizer : Authorizer<String, Boolean>(AuthType.RemoveAccountRelative) {
    override fun onAuthorize(param: String?) {
        checkLogin {
            checkOwnerAndBind {
                remoteApi.removeAccountRelative(param ?: "", {
                    resultSucceed(it)
                }, ::resultFailed)
            }
        }
    }
}
