/*
 * Picks values that depend on the environment code. Code 0 selects the release WeChat app id and
 * the release analytics URL, and any other code selects the debug ones. It also builds a login URL
 * on the user-center host for the current environment, carrying the cached user token and the
 * encoded target URL.
 */
package com.jaltetro.nativeapp.util

import android.net.Uri
import com.jaltetro.lib.environment.impl.UcApiEnvImpl
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache

object ConstantUtils {
    const val WX_API_ID = "WECHAT_APP_ID"
    const val WX_API_ID_DEBUG = "WECHAT_APP_ID_DEBUG" // debug app id
    const val SERVER_URL = "https://sensors.analytics.example/sa?project=jojo_matrix"
    const val SERVER_URL_DEBUG = "https://sensors.analytics.example/sa?project=default"

    /**
     * Re-evaluated on every access, so it follows later changes to the cached environment.
     */
    val wechatId: String
        get() = when (CacheUtils.getEnvironment()) {
            0 -> WX_API_ID
            else -> WX_API_ID_DEBUG
        }

    fun getServerUrl(environment: Int): String {
        return when (environment) {
            0 -> SERVER_URL
            else -> SERVER_URL_DEBUG
        }
    }

    /**
     * Codes 1, 2 and 3 pick the fat, dev and uat hosts; 0 and any unknown code fall back to
     * release.
     */
    private val ucHost: String
        get() = when (CacheUtils.getEnvironment()) {
            1 -> UcApiEnvImpl.fat
            2 -> UcApiEnvImpl.dev
            3 -> UcApiEnvImpl.uat
            else -> UcApiEnvImpl.release
        }

    fun getUcAppLogin(url: String): String {
        // Encoding keeps the target's own query characters from being read as parameters of the
        // login URL.
        val encode = Uri.encode(url)
        val userToken = UserCache.getUserToken()
        return ucHost+"/page/appWeb/portal/appWebLogin?authToken="+userToken+"&packageName=com.jaltetro.JoJoCalculate&targetUrl="+encode

    }
}
