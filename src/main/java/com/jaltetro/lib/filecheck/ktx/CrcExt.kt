/*
 * Computes a file's CRC-64 by reading it through a checksumming input stream, then formats the
 * result as decimal text.
 */
package com.jaltetro.lib.filecheck.ktx

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.FileUtils
import com.jaltetro.lib.filecheck.cksum.CRC64
import com.jaltetro.lib.filecheck.cksum.CheckCRC64DownloadInputStream

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger

@Throws(IOException::class)
fun File.getCrc64(asLongString: Boolean = false): String {
    try {
        val length = this.length()
        // Files under 524,288 bytes are read into memory; larger ones are copied to a throwaway
        // file in the cache directory instead.
        val isGetNoOutput = length < 512 * 1024
        val crcInput = CheckCRC64DownloadInputStream(FileInputStream(this), CRC64(), length)
        val clientCRC64 = crcInput.use {
            if (isGetNoOutput) {
                crcInput.readBytes()
            } else {
                // The name is timestamped, and the finally block closes and deletes the file even
                // when copying fails.
                val file = File(Utils.getApp().cacheDir, "/filecheck/${System.currentTimeMillis()}.crc64")
                FileUtils.createOrExistsFile(file)
                val output = file.outputStream()
                try {
                    crcInput.copyTo(output)
                } finally {
                    try {
                        output.close()
                        file.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Taken only after the stream has been read to its end.
            crcInput.clientCRC64
        }
        if (asLongString) return clientCRC64.toString()
        // For example, -1 becomes 18446744073709551615, while asLongString keeps -1.
        return long2UnsignedLongString(clientCRC64)
    } catch (e: Exception) {
        // Every failure, cache file errors included, comes out wrapped in an IOException.
        throw IOException(e)
    }
}

fun long2UnsignedLongString(x: Long): String {
    val b = BigInteger.valueOf(x)
    // Negative values get 2^64 added, giving their unsigned form; non-negative values print
    // unchanged.
    return (if (b.signum() < 0) b.add(BigInteger.ONE.shiftLeft(64)) else b).toString()
}
