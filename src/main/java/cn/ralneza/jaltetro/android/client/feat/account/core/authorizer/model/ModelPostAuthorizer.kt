/*
 * Posts the model's path and params through the remote API and relays its success value or error
 * unchanged to the Authorizer result callbacks, like the GET variant except that params are also
 * sent.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.model

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.HttpRequestModel

class ModelPostAuthorizer : Authorizer<HttpRequestModel, Boolean>(AuthType.ModelPost) {

    override fun onAuthorize(model: HttpRequestModel?) {
        // Null input fails with 10001 before any request is made.
        if (null != model) {
            remoteApi.modelPost(
                path = model.path,
                params = model.params,
                succeed = {
                    resultSucceed(it)
                }
            ) {
                resultFailed(it)
            }
        } else {
            resultFailed(OperationError(10001, "data is null"))
        }
    }
}
