/*
 * Converts between strings and GZIP bytes, always as UTF-8. compress gzips a non-empty string.
 * decompress uses isCompressed to check the two-byte GZIP header, then either inflates the data or
 * decodes it directly as UTF-8 text, so input that was never compressed passes through as a
 * string. getGZipBase64String chains compress with Base64 and turns both empty input and
 * IOException into null.
 */
package cn.ralneza.android.core.base.util.gzip

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import com.blankj.utilcode.util.EncodeUtils

/**
 * GZIP 压缩与解压
 */
object GZIPCompression {

    /**
     * Little-endian form of the GZIP magic bytes: the low byte 0x1f must come first in the stream,
     * then 0x8b.
     */
    private const val GZIP_MAGIC = 0x8b1f

    @Throws(IOException::class)
    fun compress(str: String): ByteArray? {
        // An empty string yields null rather than a gzip of empty content, so callers must handle
        // null.
        if (str.isEmpty()) {
            return null
        }
        val obj = ByteArrayOutputStream()
        val gzip: OutputStream = GZIPOutputStream(obj)
        gzip.write(str.toByteArray(charset("UTF-8")))
        gzip.flush()
        // close writes the GZIP trailer, so it must happen before toByteArray or the returned
        // bytes would be an incomplete stream.
        gzip.close()
        return obj.toByteArray()
    }


    @Suppress("LocalVariableName")
    @Throws(IOException::class)
    fun decompress(compressed: ByteArray): String? {
        val builder = StringBuilder()
        if (compressed.isEmpty()) {
            return null
        }
        // Bytes without the GZIP header are assumed to be plain UTF-8 text.
        val b = isCompressed(compressed)
        if (b) {
            val _is = GZIPInputStream(ByteArrayInputStream(compressed))
            val reader = BufferedReader(InputStreamReader(_is, "UTF-8"))
            // readText keeps the line terminators that readLine would drop.
            reader.use {
                builder.append(it.readText())
            }
        } else {
            builder.append(String(compressed, charset("UTF-8")))
        }
        return builder.toString()
    }

    /**
     * 判断是否是GZIP 数据
     */
    fun isCompressed(compressed: ByteArray): Boolean {
        // Shifting by 0 and 8 and masking splits the constant into 0x1f and 0x8b, the expected
        // first and second bytes.
        return compressed.size >= 2 &&
            compressed[0] == (GZIP_MAGIC shr 0 and 0xff).toByte() &&
            compressed[1] == (GZIP_MAGIC shr 8 and 0xff).toByte()
    }

    @Suppress("SpellCheckingInspection")
    fun getGZipBase64String(str: String): String? {
        return try {
            // The elvis return leaves the whole function, so an empty string gives null without
            // encoding.
            val compress = compress(str) ?: return null
            EncodeUtils.base64Encode2String(compress)
        } catch (e: IOException) {
            null
        }
    }

}
