/*
 * Fetches the national code list through an API call that takes no body, and emits the wrapped
 * response once to the receiving collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo
import kotlinx.coroutines.flow.FlowCollector

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FlowCollector<BaseResponse<List<NationalCodeInfo>>>.requestNationalCodeFlow(
    repository: RemoteRepository
) = this@requestNationalCodeFlow.emit(repository.api.requestNationalCodes())
