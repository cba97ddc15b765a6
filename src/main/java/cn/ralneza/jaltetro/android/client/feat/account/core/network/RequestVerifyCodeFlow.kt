/*
 * Sends the verification code request and emits the wrapped map response once to the collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.util.NetUtils
import kotlinx.coroutines.flow.FlowCollector

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FlowCollector<BaseResponse<Map<String, Any>>>.requestVerifyCodeFlow(
    repository: RemoteRepository,
    map: HashMap<String, Any>
) = this@requestVerifyCodeFlow.emit(repository.api.requestVerifyCode(
    with(RemoteRepository) { map.toJsonRequestBody() },
    NetUtils.getIpAddress()
))
