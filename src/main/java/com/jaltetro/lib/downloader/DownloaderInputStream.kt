/*
 * Wraps a stream so that a download cut off by timeout reads as a DownloaderSpeedException rather
 * than a plain IO error. Another thread calls timeout, which marks the stream and closes it, and
 * the reader's next failing read is then translated. The other methods delegate directly.
 */
package com.jaltetro.lib.downloader

import com.jaltetro.lib.downloader.exception.DownloaderSpeedException

import java.io.InputStream

/**
 * 包装输入流，超时关闭后读取失败时抛出 DownloaderSpeedException
 */
class DownloaderInputStream(private val ins: InputStream) : InputStream() {
    /**
     * Volatile, so a reader on another thread sees the flag set by timeout.
     */
    @Volatile
    private var hasTimeout = false
    override fun available(): Int {
        return ins.available()
    }

    override fun close() {
        ins.close()
    }

    override fun equals(other: Any?): Boolean {
        return ins.equals(other)
    }

    override fun hashCode(): Int {
        return ins.hashCode()
    }

    override fun mark(readLimit: Int) {
        ins.mark(readLimit)
    }

    override fun markSupported(): Boolean {
        return ins.markSupported()
    }

    override fun read(): Int {
        return try {
            ins.read()
        } catch (e: Exception) {
            // Failures before a timeout are rethrown unchanged.
            if (hasTimeout) throw DownloaderSpeedException()
            throw e
        }

    }

    override fun reset() {
        ins.reset()
    }

    override fun skip(n: Long): Long = ins.skip(n)

    fun timeout() {
        // The flag must be set before close, so that the failure close triggers is already seen as
        // a timeout.
        hasTimeout = true
        close()
    }

    override fun toString() = ins.toString()
    override fun read(b: ByteArray?): Int {
        return try {
            ins.read(b)
        } catch (e: Exception) {
            if (hasTimeout) throw DownloaderSpeedException()
            throw e
        }
    }

    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        return try {
            ins.read(b, off, len)
        } catch (e: Exception) {
            if (hasTimeout) throw DownloaderSpeedException()
            throw e
        }
    }
}
