package com.sysaro.push.core.internal.log

/**
 * Level of a push log line, handed to the LogProxy.
 */
enum class LogLevel {
    DEBUG,
    ERROR
}
