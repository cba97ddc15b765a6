/*
 * Holds a nullable environment code and a nullable switcher name.
 */
package com.jaltetro.bridge.net

data class EnvironmentArgsBean(
    val environment: Int?,
    val switcherName: String?
)
