/*
 * Passes each emitted value, cast to Gson JsonElement, to succeed as the JSON text returned by
 * toString().
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

class HwBindCollector<T>(private val succeed: (result: String) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val value = value as JsonElement
        succeed(value.toString())
    }
}
