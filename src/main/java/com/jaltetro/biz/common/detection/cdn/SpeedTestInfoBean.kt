/*
 * Describes a speed-test target as a URL and a weight, both of which may be null.
 */
package com.jaltetro.biz.common.detection.cdn

data class SpeedTestInfoBean(
    val url:String?,
    val weight: Float?
)
