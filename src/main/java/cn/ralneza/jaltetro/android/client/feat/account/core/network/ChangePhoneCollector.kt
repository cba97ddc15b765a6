/*
 * Feeds each JSON result of a flow to a success callback as its serialized JSON text.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.FlowCollector

internal class ChangePhoneCollector<T>(
    private val succeed: (String) -> Unit
) : FlowCollector<JsonElement> {

    override suspend fun emit(value: JsonElement) {
        succeed.invoke(value.toString())
    }
}
