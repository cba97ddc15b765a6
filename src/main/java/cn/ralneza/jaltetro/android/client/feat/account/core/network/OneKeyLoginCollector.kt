/*
 * Receives each JSON element a flow emits and passes its text form to the succeed callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal class OneKeyLoginCollector(private val succeed: (String) -> Unit) :
    FlowCollector<JsonElement> {

    override suspend fun emit(value: JsonElement) {
        succeed(value.toString())
    }
}
