/*
 * Forwards each emitted Boolean to the succeed callback, so false is delivered just like true.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.FlowCollector

class UserLogoutCollector(private val succeed: (Boolean) -> Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        succeed(value)
    }
}
