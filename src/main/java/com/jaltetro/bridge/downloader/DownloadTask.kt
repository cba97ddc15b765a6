package com.jaltetro.bridge.downloader

import java.io.File

/**
 * Describes one file download; fileName and path split filePath into its name and parent
 * directory, so "/a/b.zip" gives "b.zip" and "/a".
 */
data class DownloadTask(val url: String?, val filePath: String?, val errMsg: String?, val realUrl: String? = null) {
    val fileName: String?
        get() {
            return filePath?.let { File(it).name }
        }
    val path: String?
        get() {
            return filePath?.let { File(it).parent }
        }
}
