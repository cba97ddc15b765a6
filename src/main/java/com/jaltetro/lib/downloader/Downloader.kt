/*
 * Contract for a downloader: start a batch described by a MultiDownloaderConfig with results on a
 * MultiDownloaderCallBack, stop everything or one task by id, and query speed.
 */
package com.jaltetro.lib.downloader

import com.jaltetro.lib.downloader.bean.MultiDownloaderConfig
import com.jaltetro.lib.downloader.callback.MultiDownloaderCallBack
import com.jaltetro.lib.downloader.exception.ExistsInQueueException

/**
 * <p>
 * 下载器
 */
interface Downloader {

    @Throws(ExistsInQueueException::class)
    fun download(
        downloaderTaskConfig: MultiDownloaderConfig,
        multiDownloaderCallBack: MultiDownloaderCallBack,
        deleteOldFile: Boolean,
    )

    /**
     * 停止所有下载任务
     */
    fun stopAllDownload()

    /**
     * 停止单个下载任务
     */
    fun stopDownload(taskId: String)

    /**
     * 获取下载速度
     */
    fun getDownloadSpeed(taskId: String): Long

    /**
     * Overload without a task id; its scope is left to the implementation.
     */
    fun getDownloadSpeed(): Long
}
