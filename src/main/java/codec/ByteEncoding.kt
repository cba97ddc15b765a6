package codec

import android.util.Base64

/**
 * Base64 of raw bytes, as HTTP headers such as Content-MD5 carry them.
 */
object ByteEncoding {
    @JvmStatic
    fun encode(bytes: ByteArray?): String =
        if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)
}
