package com.jaltetro.lib.downloader.bean

/**
 * A whole batch failed. Takes e's message and e's cause, like DownloaderException.
 */
class MultiDownloaderException(
        val e: Throwable?
) : RuntimeException(e?.message, e?.cause)
