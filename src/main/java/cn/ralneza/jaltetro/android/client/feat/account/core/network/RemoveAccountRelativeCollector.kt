/*
 * Forwards each emitted Boolean result unchanged to the succeed callback, so false reaches it as
 * well.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import kotlinx.coroutines.flow.FlowCollector

internal class RemoveAccountRelativeCollector(private val succeed: (ok: Boolean) -> Unit) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = succeed(value)
}
