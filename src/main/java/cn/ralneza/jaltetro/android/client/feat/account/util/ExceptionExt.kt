/*
 * Reports an internal exception only by printing its stack trace, without rethrowing it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.util

/**
 * Description : 内部异常处理
 */
internal fun Exception.handleException() {
    printStackTrace()
}
