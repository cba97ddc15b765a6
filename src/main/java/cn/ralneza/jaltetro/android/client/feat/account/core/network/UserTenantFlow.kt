/*
 * Calls userTenant on the repository's API, suspending until it returns, and emits the single
 * BaseResponse of AuthDialogInfo to the receiving collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AuthDialogInfo
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResponse<AuthDialogInfo>>.userTenantFlow(repository: RemoteRepository) {
    emit(repository.api.userTenant())
}
