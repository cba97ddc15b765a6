/*
 * Fetches MiniProgramInfoData through remoteApi.miniProgramInfo inside checkOwnerAndBind, handing
 * the result to resultSucceed or the error to resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.miniprogram

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramInfoData

class MiniProgramInfoAuthorizer : Authorizer<String, MiniProgramInfoData>(AuthType.MiniProgramInfo) {
    /**
     * The data argument is ignored, because the request takes no input.
     */
    override fun onAuthorize(data: String?) {
        checkOwnerAndBind {
            remoteApi.miniProgramInfo({
                resultSucceed(it)
            }, this::resultFailed)
        }
    }
}
