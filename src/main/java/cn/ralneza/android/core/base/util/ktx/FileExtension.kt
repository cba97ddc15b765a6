/*
 * Computes file checksums and the MIME type. MD5 is returned as lowercase hex or Base64. The MIME
 * type comes from the file extension through MimeTypeMap. CRC64 reads the file through a read-only
 * memory map, feeds each byte to CRC64, and formats the result with long2UnsignedLongString.
 */
package cn.ralneza.android.core.base.util.ktx

import android.webkit.MimeTypeMap
import cn.ralneza.android.core.base.util.cksum.CRC64
import cn.ralneza.android.core.base.util.long2UnsignedLongString
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.nio.channels.FileChannel
import java.util.Locale

fun File.getMd5HexString(): String {
    return EncryptUtils.encryptMD5File2String(this).lowercase(Locale.getDefault())
}

fun File.getMd5Base64String(): String {
    return EncodeUtils.base64Encode2String(EncryptUtils.encryptMD5File(this))
}

fun File.getMimeType(): String? {
    val suffix = FileUtils.getFileExtension(this)
    // A file with no extension gives null; lowercasing makes "JPG" and "jpg" look up the same
    // type.
    return if (suffix.isNullOrEmpty()) null
    else MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.lowercase(Locale.getDefault()))
}

fun File.getCrc64UnsignedString(): String {
    return FileInputStream(this).channel.use { channel ->

    val fileSize = channel.size()
    // FileChannel.map rejects sizes above Int.MAX_VALUE, so the toInt below loses nothing.
    val buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, fileSize)

    val crc = CRC64()

    for (i in 0 until fileSize.toInt()) {
        // The absolute get leaves the buffer position unchanged.
        val byte = buffer.get(i)
        crc.update(byte)
    }

    crc.value.long2UnsignedLongString()
    }
}
