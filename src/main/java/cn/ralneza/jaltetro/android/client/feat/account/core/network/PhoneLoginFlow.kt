/*
 * Builds a cold flow that sends PhoneAuthInfo's number, national code and verify code to
 * phoneLogin and emits the reply.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import kotlinx.coroutines.flow.flow

internal fun RemoteRepository.phoneLoginFlow(info: PhoneAuthInfo) = flow {
    val bodyMap = mapOf(
        "mobile" to info.phoneNum,
        "nationalCode" to info.nationalCode,
        "verifyCode" to info.verifyCode
    )
    val body = bodyMap.toJsonRequestBody()
    // If this call throws, the exception reaches the collector and nothing is emitted.
    val res = api.phoneLogin(body)
    emit(res)
}
