/*
 * Unchecked exception that tags a failure with its task id, URL and HTTP code, which defaults to
 * 200.
 */
package com.jaltetro.lib.downloader.bean

class DownloaderException(
        val taskId: String,
        val downloadUrl: String,
        val e: Throwable?,
        val httpCode: Int = 200
) : RuntimeException(e?.message, e?.cause)
