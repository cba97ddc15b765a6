/*
 * Forwards each emitted JSON element to succeed as its toString text, doing no parsing or error
 * handling itself.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal class OneKeyLoginTryBindShanYanCollector(private val succeed: (String) -> Unit) :
    FlowCollector<JsonElement> {
    override suspend fun emit(value: JsonElement) {
        succeed(value.toString())
    }
}
