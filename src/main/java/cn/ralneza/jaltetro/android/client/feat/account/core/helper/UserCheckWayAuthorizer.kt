/*
 * Authorizer for AuthType.UserCheckWay that ignores its input value and calls
 * remoteApi.userCheckWay, handing the outcome to the base class's resultSucceed or resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.helper

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.ReceiveCodeFailedData

/**
 * 类描述：查询当前账号登录方式
 */

class UserCheckWayAuthorizer: Authorizer<String, ReceiveCodeFailedData>(AuthType.UserCheckWay) {

    override fun onAuthorize(authValue: String?) {

        AccountLogger.d(tag, "UserCheckWayAuthorizer auth")
        // The remote call is made inside the block given to checkOwnerAndBind, with the result
        // handlers passed as function references.
        checkOwnerAndBind {
            remoteApi.userCheckWay(::resultSucceed, ::resultFailed)
        }
    }
}
