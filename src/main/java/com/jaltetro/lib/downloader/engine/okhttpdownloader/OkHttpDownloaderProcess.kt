/*
 * Value class holding a task id, current and total sizes, and per.
 */
package com.jaltetro.lib.downloader.engine.okhttpdownloader

data class OkHttpDownloaderProcess(
    val taskId: String,
    val currentSize: Long,
    val totalSize: Long,
    val per: Double,
)
