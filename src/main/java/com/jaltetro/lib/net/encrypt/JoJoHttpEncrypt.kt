/*
 * Builds a time-stamped token: app id, current epoch milliseconds and device id are joined by
 * commas, AES-encrypted with the secret key's bytes and returned as Base64 text, or as an empty
 * string when inputs are missing or encryption throws.
 */
package com.jaltetro.lib.net.encrypt

import com.blankj.utilcode.util.EncryptUtils
import timber.log.Timber

/**
 * AES-ECB-PKCS5Padding 加密工具
 * */
object JoJoHttpEncrypt {

    private const val ENCRYPT_TRANSFORMATION = "AES/ECB/PKCS5Padding"

    @JvmStatic
    fun simpleEncrypt(appId: String, deviceId: String, secretKey: String): String {
        // Only app id and secret key are checked; an empty device id still yields a token whose
        // plain text ends with a comma.
        return if (appId.isEmpty() || secretKey.isEmpty()) {
            ""
        } else {
            try {
                val plainText = appId + "," + System.currentTimeMillis() + "," + deviceId
                Timber.d("plaintText: $plainText")
                val secretKeyBytes = secretKey.toByteArray()
                val encryptedBytes = plainText.toByteArray()
                val resultArray: ByteArray = EncryptUtils.encryptAES2Base64(
                    encryptedBytes,
                    secretKeyBytes,
                    ENCRYPT_TRANSFORMATION,
                    null
                )
                String(resultArray)
            } catch (e: Exception) {
                Timber.e(e)
                ""
            }
        }
    }
}
