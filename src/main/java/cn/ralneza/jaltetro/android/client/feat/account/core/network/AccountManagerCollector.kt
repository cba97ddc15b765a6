/*
 * Turns each emitted list of account items, null entries kept, into a direct call to succeed on
 * the emitting coroutine.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AccountManagerItem
import kotlinx.coroutines.flow.FlowCollector

class AccountManagerCollector(private val succeed: (List<AccountManagerItem?>) -> Unit) : FlowCollector<List<AccountManagerItem?>> {
    override suspend fun emit(value: List<AccountManagerItem?>) {
        succeed(value)
    }
}
