/*
 * Listener for a batch of downloads that reports each file and the batch as a whole. Per-file
 * events carry that file's URL. Batch events carry a globalUrl and end in either globalSuccess or
 * globalFail, and globalFail splits the configs into the ones that succeeded and the ones that
 * failed.
 */
package com.jaltetro.lib.downloader.callback

import com.jaltetro.lib.downloader.bean.DownloaderConfig
import com.jaltetro.lib.downloader.bean.DownloaderException
import com.jaltetro.lib.downloader.bean.MultiDownloaderException

interface MultiDownloaderCallBack {
    fun onStart()
    fun singleSuccess(url: String, config: DownloaderConfig)
    fun singleFail(url: String, exception: DownloaderException)
    fun singleProcess(url: String, current: Long, total: Long, percent: Double)
    fun globalProcess(
        globalUrl: String,
        current: Long,
        total: Long,
        speed: Double,
        waitingCount: Long
    )

    fun globalSuccess(globalUrl: String, successConfigs: List<DownloaderConfig>)
    fun globalFail(
        globalUrl: String,
        exception: MultiDownloaderException,
        successConfigs: List<DownloaderConfig>,
        failedConfigs: List<DownloaderConfig>
    )
}
