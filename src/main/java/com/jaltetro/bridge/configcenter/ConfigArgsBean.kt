/*
 * Carries a config key, dimension map and rule count, all nullable.
 */
package com.jaltetro.bridge.configcenter

data class ConfigArgsBean(
    val dimensionDict: Map<String, String>?,
    val configKey: String?,
    val ruleCount: Int?
) {
}
