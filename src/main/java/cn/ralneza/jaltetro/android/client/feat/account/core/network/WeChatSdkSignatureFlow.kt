/*
 * Requests the WeChat login signature through getApi rather than getApiWithTimeOut, with no
 * arguments, and emits the resulting BaseResponse unchanged to collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.WeChatSignatureInfo
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteRepository.emitWeChatSdkSignature(
    collector: FlowCollector<BaseResponse<WeChatSignatureInfo>>
) {
    val api = getApi()
    collector.emit(api.getWeChatLoginSignature())
}
