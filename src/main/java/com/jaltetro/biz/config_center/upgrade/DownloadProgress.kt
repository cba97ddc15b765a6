/*
 * Holds download progress and formats it: progress as a percent, speed in bytes per second as K/s,
 * or M/s above 1024 K (2097152 gives 2.00M/s).
 */
package com.jaltetro.biz.config_center.upgrade

/**
 * 下载进度
 */
data class DownloadProgress(val progress: Int = 0, val max: Int = 0, val speed: Long) {

    val progressStr: String
        get() = "下载进度:${progress}%"

    val speedStr: String
        get() {
            val kb = speed / 1024f
            return if ((kb) > 1024f) {
                "${String.format("%.2f", kb / 1024f)}M/s"
            } else {
                "${String.format("%.2f", kb)}K/s"
            }
        }

}
