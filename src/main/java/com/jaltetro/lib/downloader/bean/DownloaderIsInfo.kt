/*
 * Tracks when a DownloaderInputStream was created and last active. update refreshes updateTime,
 * hasTimeout compares it with the clock, and timeout forwards to the stream, discarding any
 * exception.
 */
package com.jaltetro.lib.downloader.bean

import com.blankj.utilcode.util.LogUtils
import com.jaltetro.lib.downloader.DownloaderInputStream

data class DownloaderIsInfo(
    private val ins: DownloaderInputStream,
    val createTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
) {
    fun hasTimeout(expriedM: Long): Boolean {
        // With updateTime 1000 and expriedM 500, this returns true only once the clock passes
        // 1500.
        return updateTime + expriedM < System.currentTimeMillis()
    }

    fun timeout(): Unit {
        try {
            LogUtils.i(">>>> Downloader timeout")
            ins.timeout()
        } catch (e: Exception) {
        }
    }

    fun update() {
        this.updateTime = System.currentTimeMillis()
    }
}
