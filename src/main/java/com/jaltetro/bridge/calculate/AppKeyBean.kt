/*
 * Carries the product key and secret; each field defaults to what AppInfo returns when the bean is
 * constructed.
 */
package com.jaltetro.bridge.calculate

import androidx.annotation.Keep

import com.jaltetro.nativeapp.util.AppInfo

@Keep
data class AppKeyBean(
    val productKey: String = AppInfo.getProductKey(),
    val productSecretKey: String = AppInfo.getProductSecretKey(),
)
