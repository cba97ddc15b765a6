/*
 * Hands each collected JSON element to the success callback as the JSON text that toString()
 * returns.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal class HwLoginCollector(
    private val succeed: (String) -> Unit
) : FlowCollector<JsonElement> {

    override suspend fun emit(value: JsonElement) {
        succeed(value.toString())
    }
}
