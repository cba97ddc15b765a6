/*
 * Sink for log lines, each with a level, a tag and a message; where output goes is up to the
 * implementation.
 */
package com.sysaro.push.core.internal.log

interface LogProxy {
    fun log(level: LogLevel, tag: String, msg: String)
}
