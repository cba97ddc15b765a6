/*
 * Serializes each emitted UserPackInfo to JSON with a fresh Gson instance, trims surrounding
 * whitespace, and hands that text to the succeed callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

class UnbindWeChatCollector(private val succeed: (String) -> Unit) : FlowCollector<UserPackInfo> {
    override suspend fun emit(value: UserPackInfo) {
        val userPackInfo = Gson().toJson(value)
        succeed(userPackInfo.trim())
    }
}
