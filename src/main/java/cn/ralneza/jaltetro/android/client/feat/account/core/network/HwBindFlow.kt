/*
 * Sends authCode as the single "code" entry of a request body to hwBind through getApi, and emits
 * the unchecked BaseResponse to collector once.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteRepository.emitHwBind(
    collector: FlowCollector<BaseResponse<JsonElement>>,
    authCode: String
) {
    val api = getApi()
    collector.emit(api.hwBind(RemoteRepository.toJsonRequestBody(mapOf("code" to authCode))))
}
