/*
 * Groups the CDN environments, HTTP DNS info and speed-test targets for one resource; downloadBuff
 * defaults to 4 * 1024 = 4096 when not given.
 */
package com.jaltetro.biz.common.detection.cdn

data class ResourceInfoBean(
    val cdns: CdnEnvironments?,
    val httpdns: HttpDnsInfoBean?,
    val speedTest: List<SpeedTestInfoBean>?,
    val downloadBuff: Int? = 4 * 1024
)
