/*
 * Serializes each emitted UserPackInfo to JSON with a new Gson instance and passes the trimmed
 * text to the success callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

class UnbindHwCollector<T : Any> constructor(
    private val succeed: (userInfo: String) -> Unit
) : FlowCollector<UserPackInfo> {

    override suspend fun emit(value: UserPackInfo) {
        // A fresh Gson with default settings is built on every emit.
        Gson().toJson(value).trim().also {
            succeed.invoke(it)
        }
    }
}
