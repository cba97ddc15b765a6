/*
 * Hands each emitted ReceiveCodeFailedData to the succeed callback unchanged, adding no filtering,
 * transformation or error handling of its own.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.ReceiveCodeFailedData
import kotlinx.coroutines.flow.FlowCollector

class UserCheckWayCollector(private val succeed: (ReceiveCodeFailedData) -> Unit) : FlowCollector<ReceiveCodeFailedData> {
    override suspend fun emit(value: ReceiveCodeFailedData) {
        succeed(value)
    }
}
