/*
 * Describes one download: its source URL, target directory and file name, plus a mutable result.
 * err and success each set isSuccess and err together, and taskId defaults to a fresh random UUID.
 */
package com.jaltetro.lib.downloader.bean

import java.util.UUID

data class DownloaderConfig(
    val downLoaderUrl: String,
    val parentFile: String,
    val pssIfAlreadyCompleted: Boolean = true,
    val fileName: String,
    var isSuccess: Boolean = false,
    var err: Throwable? = null,
    val taskId: String = UUID.randomUUID().toString()
) {
    fun err(err: Throwable?) {
        this.isSuccess = false
        this.err = err
    }

    fun success() {
        this.isSuccess = true
        this.err = null
    }
}
