/*
 * Calls the remove-relative-account API with the id to delete and emits the Boolean response,
 * still wrapped in BaseResponse, once to the collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FlowCollector<BaseResponse<Boolean>>.removeAccountRelativeFlow(
    repository: RemoteRepository,
    delUserId: String
) = this@removeAccountRelativeFlow.emit(
    repository.api.removeAccountRelative(
        with(RemoteRepository) {
            // The single delUserId field is the whole JSON body.
            mapOf("delUserId" to delUserId).toJsonRequestBody()
        }
    )
)
