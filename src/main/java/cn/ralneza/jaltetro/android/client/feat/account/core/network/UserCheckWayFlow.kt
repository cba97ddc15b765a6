/*
 * Calls userCheckWay on the repository's API once, suspending until it returns, and emits the
 * wrapped BaseResponse to the receiving collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.ReceiveCodeFailedData
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResponse<ReceiveCodeFailedData>>.userCheckWayFlow(repository: RemoteRepository) {
    emit(repository.api.userCheckWay())
}
