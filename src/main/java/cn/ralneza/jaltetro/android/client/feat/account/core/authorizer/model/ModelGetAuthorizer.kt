/*
 * Sends a GET request for the model's path through the remote API and passes the success value or
 * the error straight to the Authorizer result callbacks.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.model

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.HttpRequestModel

class ModelGetAuthorizer : Authorizer<HttpRequestModel, Boolean>(AuthType.ModelGet) {

    override fun onAuthorize(model: HttpRequestModel?) {
        // A null model fails at once with error 10001, so the remote API is never called.
        if (null != model) {
            remoteApi.modelGet(
                path = model.path,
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
