/*
 * Wraps the changeWeChat call in a cold flow: the WeChat auth code goes out under the key "code"
 * and the single response is emitted.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun RemoteRepository.changeWeChatFlow(
    weChatAuthCode: String
): Flow<BaseResponse<JsonElement>> {
    return flow {
        emit(api.changeWeChat(RemoteRepository.toJsonRequestBody(mapOf("code" to weChatAuthCode))))
    }
}
