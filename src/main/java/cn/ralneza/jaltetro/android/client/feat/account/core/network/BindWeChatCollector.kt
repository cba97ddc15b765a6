/*
 * Serializes each emitted user pack with Gson, trims the result and passes it to succeed. A null
 * value becomes the string null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

class BindWeChatCollector(private val succeed: (String) -> Unit) : FlowCollector<UserPackInfo?> {
    override suspend fun emit(value: UserPackInfo?) {
        succeed(Gson().toJson(value).trim())
    }
}
