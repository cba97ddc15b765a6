/*
 * Sends a phone login request built from the phone auth info and a biz token, and emits the
 * wrapped JSON response once to the receiving collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FlowCollector<BaseResponse<JsonElement>>.phoneLoginAndTryBindFlow(
    repository: RemoteRepository,
    info: PhoneAuthInfo,
    bizToken: String
) = this@phoneLoginAndTryBindFlow.emit(
    repository.api.phoneLogin(
        with(RemoteRepository) {
            // The four fields become the JSON request body; toJsonRequestBody is called inside
            // with(RemoteRepository), whose scope supplies it.
            mapOf(
                "mobile" to info.phoneNum,
                "nationalCode" to info.nationalCode,
                "verifyCode" to info.verifyCode,
                "bizToken" to bizToken
            ).toJsonRequestBody()
        }
    )
)
