/*
 * Checks a WeChat auth code by posting it as a one-key JSON body to checkWeChat inside a cold flow
 * that emits the wrapped Boolean response.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun RemoteRepository.checkWeChatFlow(
    weChatAuthCode: String
): Flow<BaseResponse<Boolean>> {
    return flow {
        emit(api.checkWeChat(RemoteRepository.toJsonRequestBody(mapOf("code" to weChatAuthCode))))
    }
}
