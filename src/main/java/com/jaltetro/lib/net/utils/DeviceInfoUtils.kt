/*
 * Returns the platform WebView's default user-agent, or an empty string if that is null or the
 * lookup throws.
 */
package com.jaltetro.lib.net.utils

import android.webkit.WebSettings

import com.blankj.utilcode.util.Utils

object DeviceInfoUtils {
    /**
     * 默认UA
     */
    fun getDefaultUA() =
        try {
            WebSettings.getDefaultUserAgent(Utils.getApp()) ?: ""
        } catch (e: Exception) {
            ""
        }
}
