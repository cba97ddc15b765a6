/*
 * Forwards each collected MiniProgramInfoData unchanged to the success callback, which runs inside
 * emit and so on the emitting coroutine.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramInfoData
import kotlinx.coroutines.flow.FlowCollector

internal class MiniProgramInfoCollector(
    private val succeed: (MiniProgramInfoData) -> Unit
) : FlowCollector<MiniProgramInfoData> {

    override suspend fun emit(value: MiniProgramInfoData) {
        succeed(value)
    }
}
