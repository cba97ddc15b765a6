/*
 * Calls getMiniProgramGray for grayKey on the API chosen by getApiWithTimeOut(timeOutApi), and
 * emits the raw BaseResponse<Int> to collector once, with no code check.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteRepository.emitCmsGray(
    collector: FlowCollector<BaseResponse<Int>>,
    timeOutApi: Boolean,
    grayKey: String
) {
    val api = getApiWithTimeOut(timeOutApi)
    collector.emit(api.getMiniProgramGray(grayKey))
}
