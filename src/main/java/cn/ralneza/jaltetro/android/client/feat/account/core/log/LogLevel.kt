/*
 * Log severities ranked by value, Debug 0 to Error 2; higher values pass stricter interceptor
 * levels.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.log

sealed class LogLevel(val value: Int = 0) {

    object Debug : LogLevel(0)
    object Info : LogLevel(1)
    object Error : LogLevel(2)

    companion object {
        fun debug() = Debug

        fun info() = Info

        fun error() = Error
    }

}
