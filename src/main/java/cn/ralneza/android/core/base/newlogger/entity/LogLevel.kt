/*
 * Marks String value parameters at source level so lint allows only the four LogPriority
 * constants.
 */
package cn.ralneza.android.core.base.newlogger.entity

import androidx.annotation.StringDef

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    LogPriority.DEBUG,
    LogPriority.INFO, LogPriority.WARN, LogPriority.ERROR
)
annotation class LogLevel
