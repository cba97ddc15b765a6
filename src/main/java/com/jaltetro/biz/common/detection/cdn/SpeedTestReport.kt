/*
 * Holds the report list for the tested CDNs alongside beastCdn, a CdnInfoBean that may be null.
 */
package com.jaltetro.biz.common.detection.cdn

data class SpeedTestReport(
    val beastCdn: CdnInfoBean?,
    val cdnListReports: List<SpeedSingleCdnTestReport>
)
