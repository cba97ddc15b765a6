/*
 * Sends a phone change request built from the PhoneAuthInfo number, national code and verification
 * code as one JSON body, inside a cold flow that emits the single raw JSON response.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun RemoteRepository.changePhoneFlow(
    info: PhoneAuthInfo
): Flow<BaseResponse<JsonElement>> {
    // The request runs only when the flow is collected, once per collection.
    return flow {
        emit(
            api.changePhone(
                RemoteRepository.toJsonRequestBody(
                    mapOf(
                        "mobile" to info.phoneNum,
                        "nationalCode" to info.nationalCode,
                        "verifyCode" to info.verifyCode,
                    )
                )
            )
        )
    }
}
