/*
 * Calls the switch-account API with the relation token and forwards its wrapped JSON response to
 * the collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteRepository.switchAccountFlow(relationAuthToken: String,
                                                       collector: FlowCollector<BaseResponse<JsonElement>>
){
    // The body is a one-entry JSON object keyed relationAuthToken. Unlike the verify-code
    // requests, no IP address is sent.
    api.switchAccount(mapOf(Pair("relationAuthToken", relationAuthToken)).toJsonRequestBody())
        .also {
            collector.emit(it)
        }
}
