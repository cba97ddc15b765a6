/*
 * Fetches an Int for the input string through remoteApi.getCmsGray inside checkOwnerAndBind, and
 * reports it through resultSucceed or the error through resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.miniprogram

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer

class MiniProgramGrayAuthorizer : Authorizer<String, Int>(AuthType.MiniProgramGray) {
    override fun onAuthorize(data: String?) {
        checkOwnerAndBind {
            // A null input is sent as an empty string.
            remoteApi.getCmsGray(data ?: "", {
                resultSucceed(it)
            }, this::resultFailed)
        }
    }
}
