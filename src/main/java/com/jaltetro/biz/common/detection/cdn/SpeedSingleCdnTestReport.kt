/*
 * Collects the per-resource reports for a single CDN together with one overall score for it.
 */
package com.jaltetro.biz.common.detection.cdn

data class SpeedSingleCdnTestReport(
    val cdnInfo: CdnInfoBean,
    val testReports: List<SingleResourceReport>,
    val score: Float
)
