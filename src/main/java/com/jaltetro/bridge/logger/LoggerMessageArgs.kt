/*
 * Tag, level and message for one log line, nullable so logMessage reports gaps.
 */
package com.jaltetro.bridge.logger

data class LoggerMessageArgs(
    val tag: String?,
    val level: Int?,
    val message: String?,
)
