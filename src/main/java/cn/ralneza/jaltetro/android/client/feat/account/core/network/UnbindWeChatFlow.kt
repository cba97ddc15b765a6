/*
 * Asks the remote API to unbind an account credential, then emits the single BaseResponse of
 * UserPackInfo it returns to the receiving collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResponse<UserPackInfo>>.unbindWeChatFlow(repository: RemoteRepository) {
    // RemoteRepository turns the one-entry map into a JSON request body before unbindAccount is
    // called.
    emit(
        repository.api
            .unbindAccount(
                RemoteRepository.toJsonRequestBody(
                    mapOf(
                        // credential type of the WeChat binding
                        "credentialType" to 2,
                    ),
                )
            ),
    )
}
