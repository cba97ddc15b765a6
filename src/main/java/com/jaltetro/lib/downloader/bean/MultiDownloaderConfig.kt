/*
 * Groups several DownloaderConfig tasks under one batch id, which is a random UUID by default.
 */
package com.jaltetro.lib.downloader.bean

import java.util.UUID

data class MultiDownloaderConfig(
    val taskId: String = UUID.randomUUID().toString(),
    var tasks: List<DownloaderConfig>
)
