/*
 * Builds a cold flow that posts the token as checkCode, with os ANDROID, to oneKeyLogin and emits
 * the reply.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.flow

internal fun RemoteRepository.oneKeyLoginFlow(token: String) = flow {
    val bodyMap = mapOf(
        "os" to "ANDROID",
        "checkCode" to token
    )
    val body = bodyMap.toJsonRequestBody()
    val res = api.oneKeyLogin(body)
    emit(res)
}
