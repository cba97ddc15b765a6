/*
 * Streams an input into a file starting at a given offset and reports cumulative progress to a
 * WriteProgressListener after each chunk. The chunk size comes from DownloaderManager, is read
 * once on first use and is logged at that point. Success is reported through the return value,
 * except for speed errors, which are thrown to the caller.
 */
package com.jaltetro.lib.downloader.engine.okhttpdownloader

import com.blankj.utilcode.util.LogUtils
import com.jaltetro.lib.downloader.DownloaderManager
import com.jaltetro.lib.downloader.exception.DownloaderSpeedException

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

object IOUtils {

    interface WriteProgressListener {
        /**
         * [currentSize] 当前进度，包含之前下载的进度
         * [totalSize] 总进度，和 length or contentLength 相同
         * [readSize] 当前读取大小
         */
        fun progress(currentSize: Long, totalSize: Long, readSize: Long)
    }

    private val buff by lazy {
        DownloaderManager.getBuff().apply {
            LogUtils.i(this)
        }
    }

    @Throws(IOException::class)
    fun writeFileFromIS(
        file: File,
        inputStream: InputStream,
        length: Long,
        startPos: Long,
        progressListener: WriteProgressListener
    ): Boolean {
        var hasException = false
        val data = ByteArray(buff)
        var raf: RandomAccessFile? = null
        try {
            // In "rwd" mode, each update to the file's content is written synchronously to the
            // storage device.
            raf = RandomAccessFile(file, "rwd")
            // 预先设置文件总长度，并定位到起始写入位置
            raf.setLength(length)
            // Seeking to startPos lets a partial download resume. For example, with startPos 100,
            // a 50-byte read reports progress(150, length, 50).
            raf.seek(startPos)
            var len: Int
            var totalSize = startPos
            // The loop ends at end of stream (-1) and also on a read that returns zero bytes.
            while (inputStream.read(data).also { len = it } > 0) {
                raf.write(data, 0, len)
                totalSize = totalSize.plus(len)
                progressListener.progress(totalSize, length, len.toLong())
            }
        } catch (ex: IOException) {
            hasException = true
            // Speed errors are rethrown so the caller can handle them, while any other IO error
            // only makes the method return false. The finally block still closes both streams in
            // either case.
            if (ex is DownloaderSpeedException) {
                throw ex
            } else {
                ex.printStackTrace()
            }
        } finally {
            if (raf != null) {
                try {
                    raf.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return !hasException
    }

}
