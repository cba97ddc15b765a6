package com.jaltetro.lib.net.utils

import android.webkit.WebSettings

import com.blankj.utilcode.util.u

object DeviceInfoUtils {
    /**
     * 默认UA
     */
    fun getDefaultUA() =
        try {
            // Any exception or null result yields an empty string instead.
            WebSettings.getDefaultUserAgent(u.a()) ?: ""
        } catch (e: Exception) {
            ""
        }
}
