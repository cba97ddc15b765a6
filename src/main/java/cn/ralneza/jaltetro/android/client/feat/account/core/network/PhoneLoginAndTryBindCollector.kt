/*
 * Adapts a flow of JSON elements to a callback, handing each emitted element to succeed as its
 * serialized JSON text.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal class PhoneLoginAndTryBindCollector(private val succeed: (string: String) -> Unit) : FlowCollector<JsonElement> {

    override suspend fun emit(value: JsonElement) = succeed(value.toString())
}
