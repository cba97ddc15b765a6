/*
 * Records a file request's URL, headers, response status and time, with fields defaulting to null
 * or zero.
 */
package cn.ralneza.android.core.base.newlogger.entity

data class FileRequestInfo(
    var requestUrl: String? = null,
    var responseTime: Long = 0,
    var requestHeaders: Map<String, String>? = null,
    var responseStatusCode: Int = 0,
    var responseHeaders: Map<String, String>? = null
)
