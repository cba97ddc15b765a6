/*
 * Serializes each emitted user pack with Gson and hands the JSON text to succeed. A null value
 * arrives as the text null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

class BindPhoneByCheckCodeCollector(private val succeed: (String) -> Unit) : FlowCollector<UserPackInfo?> {
    override suspend fun emit(value: UserPackInfo?) {
        succeed(Gson().toJson(value))
    }
}
