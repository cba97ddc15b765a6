/*
 * Sends the given verifyCode to verifyAccount on the repository's API and emits the untyped
 * BaseResponse it returns, once per call.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResponse<Any>>.verifyAccountFlow(repository: RemoteRepository, verifyCode: String) {
    emit(repository.api.verifyAccount(verifyCode))
}
