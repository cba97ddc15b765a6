/*
 * Builds map-shaped login results with isSuccess, code and domain keys. The parameter form fills
 * them directly. The AccountResultCode form adds ucToken and code 200 only when the result is a
 * successful login carrying a non-empty auth token. Otherwise it returns code -1 with the status
 * and operateType in domain.
 */
package com.jaltetro.nativeapp.feature.login.account

import android.text.TextUtils

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo

import com.google.gson.Gson

import timber.log.Timber

object AccountLoginUtils {
    /**
     * 组装登录的回调数据
     */
    internal fun obtainLoginResponse(
        isSuccess: Boolean = false, code: Int = -1, domain: String = ""
    ): Map<String, Any> {
        return mapOf(
            "isSuccess" to isSuccess, "code" to code, "domain" to domain
        )
    }

    /**
     * 组装登录的回调数据
     */
    internal fun obtainLoginResponse(accountResultCode: AccountResultCode?): Map<String, Any> {
        return if (accountResultCode != null && accountResultCode.isLoginSuccess()) {
            // transformUserInfo never throws and yields an empty UserPackInfo for empty or
            // unparsable JSON, so a missing authInfo here becomes an empty token.
            val ucToken = transformUserInfo(accountResultCode.userInfo).authInfo?.authToken ?: ""
            if (TextUtils.isEmpty(ucToken).not()) {
                mapOf(
                    "isSuccess" to true,
                    "ucToken" to ucToken,
                    "code" to 200,
                    "domain" to (accountResultCode.userInfo ?: "登录成功")
                )
            } else {
                mapOf(
                    "isSuccess" to false,
                    "code" to -1,
                    "domain" to "AccountResultCode异常 ${accountResultCode.status}  ${accountResultCode.operateType}"
                )
            }
        } else {
            // Reached for a null result too, where status and operateType print as null.
            mapOf(
                "isSuccess" to false,
                "code" to -1,
                "domain" to "AccountResultCode异常 ${accountResultCode?.status}  ${accountResultCode?.operateType}"
            )
        }
    }

    private fun transformUserInfo(jsonStr: String?): UserPackInfo {
        return if (jsonStr.isNullOrEmpty()) {
            Gson().fromJson("{}", UserPackInfo::class.java)
        } else {
            try {
                Gson().fromJson(jsonStr, UserPackInfo::class.java)
            } catch (e: Exception) {
                Timber.e(e)
                Gson().fromJson("{}", UserPackInfo::class.java)
            }
        }
    }
}
