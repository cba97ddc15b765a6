/*
 * Fetches the account manager list through the repository's API and emits the whole response once
 * to the collector. The response and its list may both be null, and invoke must run inside a
 * coroutine.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AccountManagerItem
import kotlinx.coroutines.flow.FlowCollector

class AccountManagerFlow(private val repository: RemoteRepository) {
    suspend operator fun invoke(collector: FlowCollector<BaseResponse<List<AccountManagerItem>?>?>) {
        collector.emit(repository.api.accountManager())
    }
}
