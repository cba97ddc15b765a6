/*
 * Passes each emitted list of UserRelativeAccountItem to the succeed callback as is, so an empty
 * list still reaches the callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem
import kotlinx.coroutines.flow.FlowCollector

class UserListRelativeCollector(private val succeed: (List<UserRelativeAccountItem>) -> Unit) : FlowCollector<List<UserRelativeAccountItem>> {
    override suspend fun emit(value: List<UserRelativeAccountItem>) {
        succeed(value)
    }
}
