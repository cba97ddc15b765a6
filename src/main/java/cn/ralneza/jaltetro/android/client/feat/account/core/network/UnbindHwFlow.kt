/*
 * Posts an unbind request and forwards the wrapped response, whose data may be null, to the
 * collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteRepository.unbindHwFlow(collector: FlowCollector<BaseResponse<UserPackInfo?>>){
    // The only field sent is credentialType set to 7, with no verify code.
    api.unbindAccount(mapOf(Pair("credentialType", 7)).toJsonRequestBody())
        .let { collector.emit(it) }
}
