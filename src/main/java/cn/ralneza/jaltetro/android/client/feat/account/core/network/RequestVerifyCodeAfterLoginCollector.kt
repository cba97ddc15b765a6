/*
 * Collects raw response maps and turns each one, through the repository's verificationResponse,
 * into a VerificationResponse that goes straight to the success callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse
import kotlinx.coroutines.flow.FlowCollector

class RequestVerifyCodeAfterLoginCollector<T : Any> constructor(
    private val repo: RemoteRepository,
    private val succeed: (response: VerificationResponse) -> Unit
) : FlowCollector<Map<String, Any?>> {

    override suspend fun emit(value: Map<String, Any?>) {
        // The callback runs only after the conversion returns, so if the conversion throws, the
        // callback is skipped.
        repo.verificationResponse(value).also {
            succeed.invoke(it)
        }
    }
}
