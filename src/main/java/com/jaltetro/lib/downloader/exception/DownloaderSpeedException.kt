package com.jaltetro.lib.downloader.exception

import java.io.IOException

/**
 * 下载速率超时异常
 */
class DownloaderSpeedException(msg: String = "文件下载错误,下载超时速率为0") : IOException(msg)
