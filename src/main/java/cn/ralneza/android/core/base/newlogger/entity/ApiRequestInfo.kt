/*
 * Holds one API call's request data and response details; every field is mutable and defaults to
 * null or zero.
 */
package cn.ralneza.android.core.base.newlogger.entity

data class ApiRequestInfo(
    var requestUrl: String? = null,
    var requestMethod: String? = null,
    var requestBody: String? = null,
    var requestHeaders: Map<String, String>? = null,
    var responseTime: Long = 0,
    var responseBody: String? = null,
    var responseStatusCode: Int = 0,
    var responseHeaders: Map<String, String>? = null
)
