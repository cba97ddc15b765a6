/*
 * Forwards each collected MiniProgramLoginData unchanged to the success callback, which runs
 * inside emit and so on the emitting coroutine.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramLoginData
import kotlinx.coroutines.flow.FlowCollector

internal class MiniProgramLoginCollector(
    private val succeed: (MiniProgramLoginData) -> Unit
) : FlowCollector<MiniProgramLoginData> {

    override suspend fun emit(value: MiniProgramLoginData) {
        succeed(value)
    }
}
