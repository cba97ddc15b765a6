/*
 * Requests logout through the repository's API and emits the resulting BaseResponse of Boolean to
 * the collector once.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResponse<Boolean>>.userLogoutFlow(repository: RemoteRepository) {
    emit(repository.api.userLogout())
}
