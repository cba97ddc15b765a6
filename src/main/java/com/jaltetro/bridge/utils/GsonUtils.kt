/*
 * Builds one shared Gson, lazily and once under a lock, that writes null fields and leaves HTML
 * characters unescaped.
 */
package com.jaltetro.bridge.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtils {

    private val _gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createGson()
    }

    @JvmStatic
    val gson: Gson
        get() = _gson

    private fun createGson(): Gson {
        return GsonBuilder().serializeNulls()
            .disableHtmlEscaping()
            .create()
    }
}
