/*
 * IO error for a failed file check, with a default message and an optional cause.
 */
package com.jaltetro.lib.downloader.exception

import java.io.IOException

class FileIntegrityException(
    message: String = "文件校验失败",
    cause: Exception? = null
) : IOException(message, cause)
