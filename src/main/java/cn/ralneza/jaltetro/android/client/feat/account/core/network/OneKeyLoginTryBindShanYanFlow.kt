/*
 * Builds a cold flow calling oneKeyLogin with the same body as oneKeyLoginFlow plus bizToken, then
 * emits the single response.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.flow

internal fun RemoteRepository.oneKeyLoginTryBindShanYanFlow(
    token: String,
    bizToken: String,
) = flow {
    val dataMap = mapOf(
        "os" to "ANDROID",
        "checkCode" to token,
        "bizToken" to bizToken,

        )
    val body = dataMap.toJsonRequestBody()
    val resp = api.oneKeyLogin(body)
    emit(resp)
}
