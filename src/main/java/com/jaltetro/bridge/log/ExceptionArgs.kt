/*
 * Name and reason that reportException joins into one Throwable message.
 */
package com.jaltetro.bridge.log

data class ExceptionArgs(
    val name: String? = null,
    val reason: String? = null
)
