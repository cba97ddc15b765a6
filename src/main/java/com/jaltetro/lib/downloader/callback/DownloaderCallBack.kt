/*
 * Listener for a single download: its start, byte progress per URL, then either success or a
 * DownloaderException failure.
 */
package com.jaltetro.lib.downloader.callback

import com.jaltetro.lib.downloader.bean.DownloaderException

interface DownloaderCallBack {
    fun start()

    fun process(url: String, current: Long, total: Long)

    fun success(url: String)

    fun fail(exception: DownloaderException)
}
