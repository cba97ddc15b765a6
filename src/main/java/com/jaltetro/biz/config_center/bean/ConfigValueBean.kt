/*
 * Pairs a config key and name with a value of type T, all nullable.
 */
package com.jaltetro.biz.config_center.bean

data class ConfigValueBean<T>(
    val configValue: T?,
    val name: String?,
    val configKey: String?
)
