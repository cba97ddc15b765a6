/*
 * Holds the user MMKV store, opened lazily in single-process mode on first access.
 */
package com.jaltetro.nativeapp.feature.login.account

import com.tencent.mmkv.MMKV

object UserHelper {

    private val userKv: MMKV by lazy {
        MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE, "USER_CACHE")
    }

    val userMMKV: MMKV
        get() = userKv
}
