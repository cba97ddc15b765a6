/*
 * Pairs an optional header map with optional request details; either may be null.
 */
package com.jaltetro.biz.unity.bridge.bean

data class JoJoNetArguments(
    val header: Map<String, String>?,
    val request: JoJoNetRequestArguments?
)
