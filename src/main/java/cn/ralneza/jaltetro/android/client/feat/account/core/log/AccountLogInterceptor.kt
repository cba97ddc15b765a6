/*
 * Receives SDK log lines that AccountLogger lets through for its level.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.log

/**
 * 类描述：日志拦截器
 */

abstract class AccountLogInterceptor(val level: LogLevel) {

    abstract fun log(level: String, tag: String, msg: String)

}
