/*
 * Holds app identity and version; the mutable channel defaults to "acme".
 */
package com.jaltetro.lib.info

data class AppInfoVo(
    val packageName: String,
    val appName: String,
    val versionName: String,
    val versionCode: String,
    var channel: String = "acme"
)
