/*
 * Sends the after-login verify-code request and forwards the whole wrapped response to the given
 * collector, once per call.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.util.NetUtils
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteRepository.requestVerifyCodeAfterLoginFlow(
    requestMap: HashMap<String, Any>,
    collector: FlowCollector<BaseResponse<Map<String, Any?>>>
) {
    // The map is serialized into a JSON body and sent together with the value of
    // NetUtils.getIpAddress().
    api.requestVerifyCodeAfterLogin(requestMap.toJsonRequestBody(), NetUtils.getIpAddress())
        .also {
            collector.emit(it)
        }
}
