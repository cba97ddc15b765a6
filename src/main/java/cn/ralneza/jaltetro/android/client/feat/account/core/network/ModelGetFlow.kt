/*
 * Calls the repository's modelGet with the configured path and emits the returned
 * BaseResponse<Boolean> to the collector once per invoke.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ModelGetFlow(
    private val repository: RemoteRepository,
    private val path: String
) {

    suspend operator fun invoke(collector: FlowCollector<BaseResponse<Boolean>>) {
        val response = repository.api.modelGet(path)
        collector.emit(response)
    }
}
