/*
 * Optional log fields; the log endpoint substitutes a default for each null one.
 */
package com.jaltetro.bridge.log

data class LogArgs(val level: String?, val tag: String?, val type: String?, val content: String?)
