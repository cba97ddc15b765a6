/*
 * Sends the relation auth token to the add-account-relative API and emits the raw response once.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

class AddAccountRelativeFlow(private val repository: RemoteRepository,
                             private val relationAuthToken: String) {
    suspend operator fun invoke(collector: FlowCollector<BaseResponse<Boolean?>?>) {
        // This single-entry map is turned into the JSON request body by
        // RemoteRepository.toJsonRequestBody, so its key is the field name that gets sent.
        val params = mapOf("relationAuthToken" to relationAuthToken)
        collector.emit(repository.api.addAccountRelative(
                RemoteRepository.toJsonRequestBody(params)))
    }
}
