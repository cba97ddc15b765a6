/*
 * Turns each emitted raw map into a VerificationResponse through the repository before calling
 * succeed, so the callback never receives the untyped map.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RequestVerifyCodeCollector(
    private val repository: RemoteRepository,
    private val succeed: (result: VerificationResponse) -> Unit
) : FlowCollector<Map<String, Any>> {

    override suspend fun emit(value: Map<String, Any>) = succeed(repository.verificationResponse(value))
}
