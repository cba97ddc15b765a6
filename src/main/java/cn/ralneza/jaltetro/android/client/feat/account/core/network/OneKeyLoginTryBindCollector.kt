/*
 * Passes each emitted JSON element to succeed after serialising it with a new Gson instance
 * created on every emission.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal class OneKeyLoginTryBindCollector(private val succeed: (String) -> Unit) :
    FlowCollector<JsonElement> {
    override suspend fun emit(value: JsonElement) {
        succeed(Gson().toJson(value))
    }
}
