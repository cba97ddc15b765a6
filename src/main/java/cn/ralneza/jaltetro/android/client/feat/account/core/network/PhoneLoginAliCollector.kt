/*
 * Hands each JSON element the flow emits to succeed as its string form, once per emission.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal class PhoneLoginAliCollector(private val succeed: (String) -> Unit) :
    FlowCollector<JsonElement> {

    override suspend fun emit(value: JsonElement) {
        succeed(value.toString())
    }
}
