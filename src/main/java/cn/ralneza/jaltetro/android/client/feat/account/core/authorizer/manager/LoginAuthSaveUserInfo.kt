/*
 * Stores a user info JSON string through UserInfoProviderProtocol and logs the store result. With
 * flag false the whole string is stored and returned; with flag true only its userLoginSummaryInfo
 * field is stored and returned.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager

import android.util.Log
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import org.json.JSONObject

object LoginAuthSaveUserInfo {
    fun saveUserInfo(printTag: String, userInfo: String, flag: Boolean = false): String {
        var str = userInfo
        if (!flag) {
            Log.d(
                printTag,
                "save UserPackInfo  "
                        + UserInfoProviderProtocol.storeUserInfoJson(userInfo)
            )
        } else {
            val json1 = JSONObject(userInfo)
            // A missing field falls back to "{}"; the JSONObject constructor throws if the input
            // is not a JSON object.
            str = json1.optString("userLoginSummaryInfo", "{}")
            Log.d(
                printTag,
                "save UserPackInfo  "
                        + UserInfoProviderProtocol.storeUserInfoJson(str)
            )
        }
        return str
    }
}
