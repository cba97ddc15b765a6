package cn.ralneza.jaltetro.android.client.feat.account.core.log

import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

/**
 * 类描述：日志
 */

internal object AccountLogger {

    /**
     * Read on every call; with no interceptor set, nothing is logged.
     */
    private val interceptor: AccountLogInterceptor?
        get() = AccountCoreManager.me.logInterceptor

    fun d(scene: String, msg: String) {
        realLog(LogLevel.debug(), scene, msg)
    }
    fun e(scene: String, msg: String) {
        realLog(LogLevel.error(), scene, msg)
    }
    fun i(scene: String, msg: String) {
        realLog(LogLevel.info(), scene, msg)
    }

    private fun realLog(level: LogLevel, scene: String, msg: String) {
        interceptor?.run {
            // Passes when the message's value is at least the interceptor's, so a Debug
            // interceptor (0) gets every level and an Error one (2) only error messages.
            if (level.value >= this.level.value) {
                log(when (level) {
                    LogLevel.Debug -> "Debug"
                    LogLevel.Info -> "Info"
                    LogLevel.Error -> "Error"
                }, "账号SDK", "$scene:$msg")
            }
        }
    }

}
