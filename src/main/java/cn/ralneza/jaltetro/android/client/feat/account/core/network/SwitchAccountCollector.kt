/*
 * Receives a JSON element and hands its string form to the success callback, with no parsing or
 * validation.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

class SwitchAccountCollector<T : Any> constructor(
    private val succeed: (userInfo: String) -> Unit
) : FlowCollector<JsonElement> {

    override suspend fun emit(value: JsonElement) {
        // Gson's toString gives compact JSON text.
        value.toString().also {
            succeed.invoke(it)
        }
    }
}
