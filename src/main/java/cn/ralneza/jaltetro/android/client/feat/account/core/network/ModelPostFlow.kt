/*
 * Calls modelPost for the configured path with an optional body and emits the returned
 * BaseResponse<Boolean> once.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ModelPostFlow(
    private val repository: RemoteRepository,
    private val path: String,
    private val params: Map<String, String>?
) {

    suspend operator fun invoke(collector: FlowCollector<BaseResponse<Boolean>>) {
        // A null params map builds no body and passes null instead, while an empty map is still
        // converted into a body.
        val response = repository.api.modelPost(
            path,
            params?.let { RemoteRepository.toJsonRequestBody(it) }
        )
        collector.emit(response)
    }
}
