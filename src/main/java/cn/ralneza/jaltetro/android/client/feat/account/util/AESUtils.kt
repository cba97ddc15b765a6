/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. Plain text is UTF-8 and
 * ciphertext is Base64 without line wraps, so encrypt and decrypt with the same secKey round-trip
 * a string.
 */
package cn.ralneza.jaltetro.android.client.feat.account.util

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtils {

    private const val ENCRYPT_AES = "AES"
    private const val ENCRYPT_ALGORITHM_AES = "AES/CBC/PKCS5Padding"

    /**
     * 解密
     */
    @Throws(Exception::class)
    fun decrypt(data: String?, secKey: String): String {
        val cipher = Cipher.getInstance(ENCRYPT_ALGORITHM_AES)
        val keyBytes = secKey.toByteArray(StandardCharsets.UTF_8)
        val eks = SecretKeySpec(keyBytes, ENCRYPT_AES)
        // The same key bytes serve as the IV, which AES-CBC requires to be 16 bytes, so only a
        // secKey that encodes to exactly 16 UTF-8 bytes gets past init. Other lengths throw.
        val ivps = IvParameterSpec(keyBytes) // 与加密使用相同的 IV
        cipher.init(Cipher.DECRYPT_MODE, eks, ivps)
        // A wrong key or corrupted input fails the padding check in doFinal and throws.
        val decryptedBytes = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP))
        return String(decryptedBytes, StandardCharsets.UTF_8)
    }

    /**
     * 加密
     */
    @Throws(Exception::class)
    fun encrypt(
        plainText: String,
        secKey: String
    ): String {
        val cipher = Cipher.getInstance(ENCRYPT_ALGORITHM_AES)
        val keyBytes = secKey.toByteArray(StandardCharsets.UTF_8)
        val eks = SecretKeySpec(keyBytes, ENCRYPT_AES)
        val ivps = IvParameterSpec(keyBytes)
        cipher.init(Cipher.ENCRYPT_MODE, eks, ivps)
        val encryptedBytes = cipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
        // The output is the input padded up to the next multiple of 16 bytes. For example, 5 UTF-8
        // bytes give 16 bytes, which is 24 Base64 characters.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }


}
