/*
 * Collects raw response maps and converts each through the repository into a VerificationResponse,
 * which is then passed to the success callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse
import kotlinx.coroutines.flow.FlowCollector

class RequestVerifyCodeByTokenCollector<T : Any>
    constructor(
        private val repo: RemoteRepository,
        private val succeed: (response: VerificationResponse) -> Unit
    ) : FlowCollector<Map<String, Any?>> {

    override suspend fun emit(value: Map<String, Any?>) {
        // The conversion finishes before the callback runs, so if it throws, the callback is never
        // called.
        repo.verificationResponse(value).also {
            succeed.invoke(it)
        }
    }
}
