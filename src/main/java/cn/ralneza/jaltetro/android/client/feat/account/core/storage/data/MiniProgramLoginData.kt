/*
 * Carries a login token, a loop status whose known codes are the companion constants, and the user
 * summary as raw JSON.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

import com.google.gson.JsonElement

data class MiniProgramLoginData(
    val bizToken: String?,
    val loopLoginStatu: Int?,
    val userLoginSummaryInfo: JsonElement?
) {
    companion object {
        const val LOOP_STATUS_LOGIN_SUCCESS = 1
        const val LOOP_STATUS_LOSE_EFFICACY = 0
        const val LOOP_STATUS_WAIT_LOGIN = 2
    }
}
