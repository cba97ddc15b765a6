/*
 * Records one URL's speed-test outcome: downloaded size, elapsed time, server IP and success flag.
 */
package com.jaltetro.biz.common.detection.cdn

data class SingeUrlSpeedTestReport(
    val serviceUrl: String,
    val downloadSize: Long,
    val downCastTime: Long,
    val serviceIp:String,
    val isSuccess: Boolean,
)
