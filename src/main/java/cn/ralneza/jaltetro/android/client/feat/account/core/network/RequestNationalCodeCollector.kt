/*
 * Adapts a flow of national code lists to a callback: each emitted list goes straight to succeed,
 * an empty list included.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo
import kotlinx.coroutines.flow.FlowCollector

internal class RequestNationalCodeCollector(
    private val succeed: (result: List<NationalCodeInfo>) -> Unit
) : FlowCollector<List<NationalCodeInfo>> {

    override suspend fun emit(value: List<NationalCodeInfo>) = succeed(value)
}
