/*
 * Carries a log message with module, level and platform; all fields default.
 */
package com.jaltetro.bridge.log

data class LogMessageArgs(
    val message:String = "",
    val moduleName:String? = null,
    val logLevel:Int = 1,
    val platform:Int = 2,
)
