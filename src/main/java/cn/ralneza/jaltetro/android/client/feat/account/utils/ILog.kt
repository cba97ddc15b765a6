/*
 * Abstracts debug, info and error logging, each with a tag and message.
 */
package cn.ralneza.jaltetro.android.client.feat.account.utils

interface ILog {
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
