/*
 * Pairs a nullable ucId with a nullable userSource string.
 */
package com.jaltetro.bridge.login

data class UserInfoChanged(
    val ucId: String?,
    val userSource: String?
)
