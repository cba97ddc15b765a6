/*
 * Calls the repository API for mini-program info and emits the whole BaseResponse wrapper to the
 * collector once per invoke.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramInfoData
import kotlinx.coroutines.flow.FlowCollector

internal class MiniProgramInfoFlow(
    private val repository: RemoteRepository
) {

    suspend operator fun invoke(collector: FlowCollector<BaseResponse<MiniProgramInfoData>>) {
        // If this call throws, invoke ends before anything is emitted.
        val response = repository.api.miniProgramInfo()
        collector.emit(response)
    }
}
