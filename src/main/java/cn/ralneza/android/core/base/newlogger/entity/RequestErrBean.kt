/*
 * Holds the CDN, request and network-type details of a failed request, plus a mutable analysis
 * text.
 */
package cn.ralneza.android.core.base.newlogger.entity

data class RequestErrBean(
    val cdnInfo: String,
    val requestInfo: ApiRequestInfo,
    val networkType: String,
    var aliNetworkAnalysis: String = ""
)
