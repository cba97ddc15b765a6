/*
 * Holds the app version, key and channel passed to agreement URL and update code.
 */
package com.jaltetro.lib.privacy.build

data class NetUrlMetaData(
    val appVersion: String,
    val appKey: String,
    val appChannel: String
)
