/*
 * Keeps one UserPackInfo per user id in the configured account storage, for switching between
 * accounts. Each entry lives under the list key plus an underscore and the uid. JSON input is
 * parsed with Gson and stored as the parsed object. When no accountStorage is configured, reads
 * return null and writes do nothing. Exceptions from parsing or storage are logged, not thrown.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage

import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

import com.google.gson.Gson

object AccountSwitchStorage {
    /***账号切换相关**/
    private const val SAVE_KEY_PRE = "account_switch"
    /**
     * Example: uid 42 gives the key account_switch_user_list_relative_42.
     */
    private const val USER_LIST_RELATIVE = "${SAVE_KEY_PRE}_user_list_relative"

    fun getRelativeUserInfoByUid(uid: String): UserPackInfo? {
        return try {
            AccountCoreManager.me.coreConfig.accountStorage?.get("${USER_LIST_RELATIVE}_$uid", UserPackInfo::class.java, null)
        } catch (e: Exception) {
            AccountLogger.e(":账号切换", "获取用户信息异常 ${e.message}")
            null
        }
    }

    fun removeUserInfo(uid: String) {
        AccountCoreManager.me.coreConfig.accountStorage?.remove("${USER_LIST_RELATIVE}_$uid")
    }

    fun saveRelativeUserInfo(userInfo: String) {
        try {
            val userPackInfo = Gson().fromJson(userInfo, UserPackInfo::class.java)
            // The uid comes from the JSON's userInfo.id; if the parse result, userInfo or id is
            // null, nothing is stored.
            userPackInfo?.let {
                it.userInfo?.let { info ->
                    info.id?.let { uid ->
                        saveRelativeUserInfoByUid(uid, userInfo)
                    }
                }

            }
        } catch (e: Exception) {
            AccountLogger.e(":账号切换", "存储用户信息异常 ${e.message}")
        }

    }

    fun saveRelativeUserInfoByUid(uid: String, userInfo: String) {
        // An empty uid is skipped, so no entry is written under a key ending in the bare
        // underscore.
        if ("" == uid) {
            return
        }
        try {
            // The JSON is parsed again here because this method is also called directly with only
            // a uid and a string.
            val userPackInfo = Gson().fromJson(userInfo, UserPackInfo::class.java)
            AccountCoreManager.me.coreConfig.accountStorage?.put("${USER_LIST_RELATIVE}_$uid", userPackInfo)
        } catch (e: Exception) {
            AccountLogger.e(":账号切换", "存储用户信息异常 ${e.message}")
        }

    }
}
