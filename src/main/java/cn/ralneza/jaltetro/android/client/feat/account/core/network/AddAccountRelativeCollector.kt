/*
 * Forwards each emitted Boolean unchanged to succeed, giving one callback per emission.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.FlowCollector

class AddAccountRelativeCollector(private val succeed: (Boolean) -> Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        succeed(value)
    }
}
