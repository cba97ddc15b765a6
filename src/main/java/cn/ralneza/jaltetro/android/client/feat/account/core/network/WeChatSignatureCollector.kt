/*
 * Forwards each emitted value to succeed after casting it to WeChatSignatureInfo, so upstream must
 * emit unwrapped data, not a BaseResponse.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.WeChatSignatureInfo
import kotlinx.coroutines.flow.FlowCollector

class WeChatSignatureCollector<T>(private val succeed: (result: WeChatSignatureInfo) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val value = value as WeChatSignatureInfo
        succeed(value)
    }
}
