/*
 * Five nullable initialisation values, so any of them may be left null.
 */
package com.jaltetro.bridge.log

data class AliInitArgs(
    val appKey: String?,
    val appSecret: String?,
    val userNick: String?,
    val isAliYunOs: Boolean?,
    val publicKey: String?
)
