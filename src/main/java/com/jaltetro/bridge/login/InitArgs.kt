/*
 * Carries three nullable values: two app identifiers and an integer environment code.
 */
package com.jaltetro.bridge.login

data class InitArgs(
    val appID: String?,
    val oneKeyAppId: String?,
    val environment: Int?
)
