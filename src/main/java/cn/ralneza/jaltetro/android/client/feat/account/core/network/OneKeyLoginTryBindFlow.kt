/*
 * Builds a cold flow that sends accessToken and bizToken to phoneLoginALi once collected, then
 * emits that single response.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.flow

internal fun RemoteRepository.oneKeyLoginTryBindFlow(
    token: String,
    bizToken: String,
) = flow {
    val bodyMap = mapOf(
        "accessToken" to token,
        "bizToken" to bizToken,
    )
    val body = bodyMap.toJsonRequestBody()
    val resp = api.phoneLoginALi(body)
    emit(resp)
}
