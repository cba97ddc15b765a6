/*
 * Wraps the bindWeChatWithoutLogin call in a cold flow that sends the auth code and biz token as
 * one JSON body and emits its single response.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun RemoteRepository.bindWeChatWithBizTokenFlow(
    weChatAuthCode: String,
    bizToken: String
): Flow<BaseResponse<UserPackInfo>> {
    // Each collect sends a fresh request.
    return flow {
        emit(api.bindWeChatWithoutLogin(RemoteRepository.toJsonRequestBody(mapOf("code" to weChatAuthCode, "bizToken" to bizToken))))
    }
}
