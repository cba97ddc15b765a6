package com.jaltetro.bridge.downloader

/**
 * Request payload that names a download batch, its tasks and whether to continue it.
 */
data class DownloadRequestBean(val identifier: String?, val isContinueDownload: Boolean?, val downloadList: List<DownloadTask>?)
