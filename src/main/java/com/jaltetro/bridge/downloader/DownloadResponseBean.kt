package com.jaltetro.bridge.downloader

/**
 * Download status report; apart from identifier and type, every field defaults to zero, an empty
 * string or a new list.
 */
data class DownloadResponseBean(val identifier: String?, val type: Int, val progress: Double = 0.0, val speed: Long = 0L, val msg: String = "", val successList: MutableList<DownloadTask> = mutableListOf(), val failedList: MutableList<DownloadTask> = mutableListOf())
