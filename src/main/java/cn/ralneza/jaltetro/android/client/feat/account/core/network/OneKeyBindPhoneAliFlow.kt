/*
 * Calls the repository's oneKeyBindPhoneALi with a body built from the stored token and emits the
 * returned BaseResponse<UserPackInfo> once.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import kotlinx.coroutines.flow.FlowCollector

internal class OneKeyBindPhoneAliFlow(
    private val repository: RemoteRepository,
    private val token: String
) {

    suspend operator fun invoke(collector: FlowCollector<BaseResponse<UserPackInfo>>) {
        // The token goes under the key accessToken in a one-entry map, so it is the only field
        // sent.
        val response = repository.api.oneKeyBindPhoneALi(
            RemoteRepository.toJsonRequestBody(mapOf("accessToken" to token))
        )
        collector.emit(response)
    }
}
