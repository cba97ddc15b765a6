/*
 * Serialises each collected UserPackInfo to a JSON string with Gson and hands that string to the
 * success callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

internal class OneKeyBindPhoneAliCollector(
    private val succeed: (String) -> Unit
) : FlowCollector<UserPackInfo> {

    override suspend fun emit(value: UserPackInfo) {
        // A new Gson instance is created for every emission.
        succeed(Gson().toJson(value))
    }
}
