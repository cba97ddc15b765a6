/*
 * Posts an unbind request that carries a verify code and forwards the wrapped response, whose data
 * may be null, to the collector.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteRepository.unbindPhoneFlow(verifyCode: String,
                                                      collector: FlowCollector<BaseResponse<UserPackInfo?>>){
    // Uses the same unbindAccount endpoint as unbindHwFlow, but sends credential type 1 plus the
    // caller's verify code, passed exactly as given.
    api.unbindAccount(
        hashMapOf(
            Pair("credentialType", 1),
            Pair("verifyCode", verifyCode)
        ).toJsonRequestBody()).also { collector.emit(it) }
}
