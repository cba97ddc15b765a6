/*
 * Sends a mini-program login request that carries the configured bizCode, then emits the single
 * BaseResponse to the collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramLoginData
import kotlinx.coroutines.flow.FlowCollector

internal class MiniProgramLoginFlow(
    private val repository: RemoteRepository,
    private val bizCode: String
) {

    suspend operator fun invoke(collector: FlowCollector<BaseResponse<MiniProgramLoginData>>) {
        // The request body is built from a one-entry map, so bizCode is the only field this call
        // sends.
        val response = repository.api.miniProgramLogin(
            RemoteRepository.toJsonRequestBody(mapOf("bizCode" to bizCode))
        )
        collector.emit(response)
    }
}
