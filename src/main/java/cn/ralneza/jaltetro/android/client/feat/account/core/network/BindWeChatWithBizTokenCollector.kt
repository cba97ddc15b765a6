/*
 * Adapts a success callback into a flow collector: every UserPackInfo the flow emits is handed
 * straight to that callback, in order.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import kotlinx.coroutines.flow.FlowCollector

internal class BindWeChatWithBizTokenCollector<T>(
    private val succeed: (UserPackInfo) -> Unit
) : FlowCollector<UserPackInfo> {

    override suspend fun emit(value: UserPackInfo) {
        succeed.invoke(value)
    }
}
