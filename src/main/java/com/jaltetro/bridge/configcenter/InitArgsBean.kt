/*
 * Groups nullable product key, product secret and channel strings together.
 */
package com.jaltetro.bridge.configcenter

data class InitArgsBean(
    val appProductKey: String?,
    val appProductSecret: String?,
    val appChannel: String?
) {
}
