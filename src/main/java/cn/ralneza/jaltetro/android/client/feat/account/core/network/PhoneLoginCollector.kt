/*
 * Turns each emitted JSON element into text and passes it to succeed, leaving any parsing to the
 * callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal class PhoneLoginCollector(private val succeed: (String) -> Unit) :
    FlowCollector<JsonElement> {

    override suspend fun emit(value: JsonElement) {
        succeed(value.toString())
    }
}
