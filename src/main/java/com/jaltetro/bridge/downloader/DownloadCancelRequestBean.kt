package com.jaltetro.bridge.downloader

/**
 * Request payload that names the download to cancel by its identifier.
 */
data class DownloadCancelRequestBean(val identifier: String?)
