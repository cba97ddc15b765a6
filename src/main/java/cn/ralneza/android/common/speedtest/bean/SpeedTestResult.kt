/*
 * Holds one speed test outcome: server URL and IP, download size, timing and success.
 */
package cn.ralneza.android.common.speedtest.bean

data class SpeedTestResult(
    val serviceUrl : String,
    val downloadSize : Long,
    val downCastTime : Long,
    val serviceIp : String,
    val isSuccess: Boolean
)
