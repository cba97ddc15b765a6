/*
 * Mutable response snapshot: the status code defaults to 0, and the headers and body default to
 * null.
 */
package cn.ralneza.android.core.base.newlogger.entity

data class RespData(
    var code: Int = 0,
    var headers: String? = null,
    var body: String? = null
)
