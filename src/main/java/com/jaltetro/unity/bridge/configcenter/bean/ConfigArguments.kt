/*
 * Holds nullable inputs for a config lookup: dimension map, config key and rule count.
 */
package com.jaltetro.unity.bridge.configcenter.bean

data class ConfigArguments(
    val dimensionDict: Map<String, String>?,
    val configKey: String?,
    val ruleCount: Int?
)
