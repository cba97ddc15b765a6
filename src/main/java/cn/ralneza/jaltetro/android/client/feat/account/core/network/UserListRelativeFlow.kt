/*
 * Fetches the related account list through userListRelation on the repository's API and emits the
 * BaseResponse it returns; nothing is emitted if that call throws.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResponse<List<UserRelativeAccountItem>>>.userListRelativeFlow(repository: RemoteRepository) {
    emit(repository.api.userListRelation())
}
