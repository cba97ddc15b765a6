/*
 * IO error for a failed file write, with a default message when none is given.
 */
package com.jaltetro.lib.downloader.exception

import java.io.IOException

class WriteFileException(message: String? = "文件写入失败") : IOException(message)
