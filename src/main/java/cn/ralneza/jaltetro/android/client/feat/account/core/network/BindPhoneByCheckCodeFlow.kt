/*
 * Posts the check code to the bind-phone-by-check-code API and emits the raw response once. The
 * response wrapper may itself be null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import kotlinx.coroutines.flow.FlowCollector

class BindPhoneByCheckCodeFlow(private val repository: RemoteRepository,
                               private val checkCode: String) {
    suspend operator fun invoke(collector: FlowCollector<BaseResponse<UserPackInfo?>?>) {
        // The os entry is a constant, so every request built here reports ANDROID, whatever the
        // device.
        val params = mapOf("checkCode" to checkCode,
                "os" to "ANDROID")
        collector.emit(repository.api.bindPhoneByCheckCode(
                RemoteRepository.toJsonRequestBody(params)))
    }
}
