/*
 * Posts authCode under the "code" key, built by toJsonRequestBody, to hwLogin via getApi, then
 * emits the raw BaseResponse once to collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteRepository.emitHwLogin(
    collector: FlowCollector<BaseResponse<JsonElement>>,
    authCode: String
) {
    val api = getApi()
    collector.emit(api.hwLogin(RemoteRepository.toJsonRequestBody(mapOf("code" to authCode))))
}
