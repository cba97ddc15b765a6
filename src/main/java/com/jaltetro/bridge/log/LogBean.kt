/*
 * Holds a message, optional module name, level (default 5) and platform (default 2).
 */
package com.jaltetro.bridge.log

data class LogBean(val message: String = "",
                   val moduleName: String? = null,
                   val logLevel: Int = 5,
                   val platform: Int = 2)
