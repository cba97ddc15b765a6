/*
 * Groups several downloads under one task id, with a concurrency limit that defaults to 5.
 */
package app.download

import java.util.UUID

data class MultiDownloadEntity (
    val taskId: String = UUID.randomUUID().toString(),
    var tasks: List<DownloadEntity>,
    val maxConcurrency: Int? = 5
)
