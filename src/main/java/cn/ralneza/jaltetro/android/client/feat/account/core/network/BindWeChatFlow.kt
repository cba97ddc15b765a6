/*
 * Sends the authorization code under the key code to the bind API and emits the raw response once.
 * The collector receives the response wrapper, which may itself be null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import kotlinx.coroutines.flow.FlowCollector

class BindWeChatFlow(private val repository: RemoteRepository,
                     private val weChatAuthCode: String) {
    suspend operator fun invoke(collector: FlowCollector<BaseResponse<UserPackInfo?>?>) {
        val params = mapOf("code" to weChatAuthCode)
        collector.emit(repository.api.bindWeChat(RemoteRepository.toJsonRequestBody(params)))
    }
}
