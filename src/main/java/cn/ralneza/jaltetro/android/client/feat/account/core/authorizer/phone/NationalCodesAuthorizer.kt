/*
 * Fetches the list of national codes from the remote API and reports it, or the failure, through
 * the Authorizer result callbacks.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo

class NationalCodesAuthorizer : Authorizer<String, List<NationalCodeInfo>>(AuthType.NationalCode) {

    /**
     * The input string is never read, and the request runs inside checkOwnerAndBind's block.
     */
    override fun onAuthorize(input: String?) {
        checkOwnerAndBind {
            remoteApi.requestNationalCode(
                succeed = {
                    resultSucceed(it)
                },
                failed = {
                    resultFailed(it)
                }
            )
        }
    }
}
