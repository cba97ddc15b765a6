/*
 * Provides RSA helpers that pass keys and ciphertext around as Base64 strings without line wraps.
 * genRSAPairKey produces a Base64 X.509 public key and a Base64 PKCS#8 private key. encrypt and
 * decrypt turn these back into key objects through the two private converters, then run RSA with
 * PKCS#1 v1.5 padding. Text is UTF-8 encoded before encryption and decoded after decryption, so a
 * string encrypted with a public key comes back from decrypt with the matching private key.
 */
package cn.ralneza.jaltetro.android.client.feat.account.util

import android.util.Base64
import android.util.Pair
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSAUtils {

    private const val ENCRYPT_KEY_FACTORY_RSA = "RSA" //加密算法RSA
    private const val ENCRYPT_ALGORITHM_RSA = "RSA/ECB/PKCS1Padding" //加密算法
    /**
     * This length is used only when genRSAPairKey receives a non-positive keyLength.
     */
    private const val KEY_SIZE = 1024 //秘钥默认长度

    /**
     * 生成公钥
     *
     * @param pubKeyStr BASE64编码公钥字符串
     * @return pub key
     */
    @Throws(Exception::class)
    private fun convert2PubKey(pubKeyStr: String): PublicKey? {
        val keyFactory = KeyFactory.getInstance(ENCRYPT_KEY_FACTORY_RSA)
        val decodeKey: ByteArray = Base64.decode(pubKeyStr, Base64.NO_WRAP)
        // The decoded bytes must be an X.509 public key structure, which is the form genRSAPairKey
        // emits. Anything else makes generatePublic throw.
        val x509EncodedKeySpec = X509EncodedKeySpec(decodeKey)
        return keyFactory.generatePublic(x509EncodedKeySpec)
    }

    /**
     * 生成私钥
     *
     * @param priKeyStr BASE64编码私钥字符串
     * @return pri key
     */
    @Throws(Exception::class)
    private fun convert2PrivateKey(priKeyStr: String): PrivateKey? {
        val keyFactory = KeyFactory.getInstance(ENCRYPT_KEY_FACTORY_RSA)
        val decodeKey: ByteArray = Base64.decode(priKeyStr, Base64.NO_WRAP)
        // The decoded bytes must be a PKCS#8 private key structure, which is the form
        // genRSAPairKey emits. Anything else makes generatePrivate throw.
        val pKCS8EncodedKeySpec = PKCS8EncodedKeySpec(decodeKey)
        return keyFactory.generatePrivate(pKCS8EncodedKeySpec)
    }

    /**
     * 公钥加密
     */
    @Throws(Exception::class)
    fun encrypt(plainText: String, pubKeyStr: String): String {
        val cipher = Cipher.getInstance(ENCRYPT_ALGORITHM_RSA)
        val key = convert2PubKey(pubKeyStr)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // PKCS#1 v1.5 padding takes 11 bytes, so one call accepts at most the modulus length minus
        // 11 bytes of UTF-8 text, which is 117 bytes for a 1024-bit key. Longer text throws.
        val encryptedBytes = cipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
        // The ciphertext is one modulus long, for example 128 bytes for a 1024-bit key, which
        // encodes to 172 Base64 characters.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }

    /**
     * 私钥解密
     */
    @Throws(Exception::class)
    fun decrypt(cipherText: String?, priKeyStr: String): String {
        val cipher = Cipher.getInstance(ENCRYPT_ALGORITHM_RSA)
        val key = convert2PrivateKey(priKeyStr)
        cipher.init(Cipher.DECRYPT_MODE, key)
        // A private key that does not match the encrypting public key normally fails the padding
        // check and throws here.
        val decryptedBytes = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP))
        return String(decryptedBytes, StandardCharsets.UTF_8)
    }

    /**
     * 生成一对RSA密钥
     * @return first 公钥KEY， second 私钥KEY
     */
    @Throws(Exception::class)
    fun genRSAPairKey(keyLength: Int): Pair<String, String> {
        // 生成RSA密钥对
        val keyPairGen: KeyPairGenerator =
            KeyPairGenerator.getInstance(ENCRYPT_KEY_FACTORY_RSA)

        // Zero or negative lengths fall back to KEY_SIZE, so 0 gives 1024. Positive values go
        // straight to initialize, which throws for sizes the provider rejects.
        val superKeySize = if (keyLength > 0) keyLength else KEY_SIZE
        keyPairGen.initialize(superKeySize)
        val keyPair = keyPairGen.generateKeyPair()
        //Base64编码公钥
        val publicKey = Base64.encodeToString(keyPair.public.encoded, Base64.NO_WRAP)
        //Base64编码私钥
        val privateKey = Base64.encodeToString(keyPair.private.encoded, Base64.NO_WRAP)
        // first holds the public key and second holds the private key.
        return Pair(publicKey, privateKey)
    }

}
