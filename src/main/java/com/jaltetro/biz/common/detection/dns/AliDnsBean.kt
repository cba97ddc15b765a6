/*
 * Gson target for the DNS detect response, wrapping optional content.
 */
package com.jaltetro.biz.common.detection.dns

data class AliDnsBean(
    val retCode: Int?,
    val description: String?,
    val content: AliDnsContentBean?
)
