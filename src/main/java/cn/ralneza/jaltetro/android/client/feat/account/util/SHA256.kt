/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as lowercase hex, 64
 * characters for the 32-byte digest. Null or empty input is returned unchanged.
 */
package cn.ralneza.jaltetro.android.client.feat.account.util

import android.text.TextUtils
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object SHA256 {
    private fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder()
        // A SHA-256 digest is never empty, so this null branch is not reached from
        // encrypt2ToSHA256.
        if (src == null || src.isEmpty()) {
            return null
        }
        for (element in src) {
            val v: Int = element.toInt() and 0xFF
            val hv = Integer.toHexString(v)
            // toHexString drops leading zeros, so the byte 0x0A gives "a" and is padded to "0a" to
            // keep two characters per byte.
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }
        return stringBuilder.toString()
    }

    fun encrypt2ToSHA256(str: String?): String? {
        if (TextUtils.isEmpty(str)) {
            return str
        }
        val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
        val result: ByteArray = digest.digest(str!!.toByteArray(StandardCharsets.UTF_8))
        return bytesToHexString(result)
    }
}
