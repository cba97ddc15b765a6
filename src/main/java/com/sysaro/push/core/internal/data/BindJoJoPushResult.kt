package com.sysaro.push.core.internal.data

/**
 * The report service's answer to a binding or a feedback; data holds the binding result.
 */
data class BindJoJoPushResult(
    val code: Int = -1,
    val message: String? = null,
    val data: String? = null
)
