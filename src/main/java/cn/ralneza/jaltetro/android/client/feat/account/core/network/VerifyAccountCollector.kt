/*
 * Ignores the emitted value, whatever its type, and invokes succeed once for each emission.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.FlowCollector

class VerifyAccountCollector<T>(private val succeed: () -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        succeed()
    }
}
