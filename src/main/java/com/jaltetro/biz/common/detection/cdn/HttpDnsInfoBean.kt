/*
 * Nullable host and sort string lists plus a system DNS timeout.
 */
package com.jaltetro.biz.common.detection.cdn

data class HttpDnsInfoBean(

    val sort: List<String>?,

    val host: List<String>?,
    val systemDnsTimeOut: Long?
)
