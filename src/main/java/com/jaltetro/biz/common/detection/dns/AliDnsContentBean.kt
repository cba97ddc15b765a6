/*
 * Response content from the DNS detect endpoint; both fields nullable.
 */
package com.jaltetro.biz.common.detection.dns

data class AliDnsContentBean(
    val localIp: String?,
    val ldns: String?
)
