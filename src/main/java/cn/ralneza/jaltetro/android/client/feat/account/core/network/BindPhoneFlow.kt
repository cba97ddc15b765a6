/*
 * Binds a phone number by sending the number, national code and verification code to the
 * bind-phone API as one JSON body. It then emits the raw response once.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import kotlinx.coroutines.flow.FlowCollector

class BindPhoneFlow(private val repository: RemoteRepository,
                    private val info: PhoneAuthInfo) {
    suspend operator fun invoke(collector: FlowCollector<BaseResponse<UserPackInfo?>?>) {
        // The map keys become the JSON field names. The values are read from info each time invoke
        // runs, not when the flow is constructed.
        val params = mapOf("mobile" to info.phoneNum,
                "nationalCode" to info.nationalCode,
                "verifyCode" to info.verifyCode)
        collector.emit(repository.api.bindPhone(RemoteRepository.toJsonRequestBody(params)))
    }
}
