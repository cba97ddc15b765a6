/*
 * Contract for a tagged logger with five severity levels; setTag returns the logger so calls can
 * be chained.
 */
package cn.ralneza.android.core.base.newlogger.logger

interface ILogger {

    fun getTag(): String

    fun setTag(tag: String): ILogger

    fun d(content: String)

    fun i(content: String)

    fun w(content: String)

    fun e(content: String)

    fun f(content: String)
}
