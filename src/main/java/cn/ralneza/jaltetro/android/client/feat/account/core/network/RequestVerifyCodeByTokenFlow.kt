/*
 * Requests a verify code through the auth-token endpoint, posting the map as JSON along with
 * NetUtils.getIpAddress(), and passes the wrapped response on unchanged.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.util.NetUtils
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteRepository.requestVerifyCodeByTokenFlow(requestMap: HashMap<String, Any>,
                                                                   collector: FlowCollector<BaseResponse<Map<String, Any?>>>){
    // emit suspends until the collector is done, so this function returns only after downstream
    // handling.
    api.sendVerifyCodeByAuthToken(requestMap.toJsonRequestBody(), NetUtils.getIpAddress()).also {
        collector.emit(it)
    }
}
