package cn.ralneza.android.core.base.newlogger.entity

/** The level names WorkLogger switches on. */
object LogPriority {
    const val DEBUG = "DEBUG"
    const val INFO = "INFO"
    const val WARN = "WARN"
    const val ERROR = "ERROR"
}
