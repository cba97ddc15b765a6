/*
 * Builds a cold flow that sends the token as accessToken, with os ANDROID, to phoneLoginALi and
 * emits the response.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.flow

internal fun RemoteRepository.phoneLoginAliFlow(token: String) = flow {
    val bodyMap = mapOf(
        "accessToken" to token,
        "os" to "ANDROID"
    )
    val body = bodyMap.toJsonRequestBody()
    val resp = api.phoneLoginALi(body)
    emit(resp)
}
