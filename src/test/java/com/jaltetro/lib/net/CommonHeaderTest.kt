/*
 * Checks the common headers and signed identity that DefaultNetWorkClient adds to a request. The
 * supplied interceptor sees the request with those headers already set, records it, and answers
 * 200 itself. decrypt reverses the signature with AES in ECB mode, using the app secret as the
 * key.
 */
package com.jaltetro.lib.net

import android.util.Base64
import com.jaltetro.lib.net.encrypt.JoJoHttpEncrypt
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class CommonHeaderTest {

    /**
     * Sixteen bytes, which is the length of an AES-128 key.
     */
    private val secret = "0123456789abcdef"

    private fun decrypt(token: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(secret.toByteArray(), "AES"))
        return String(cipher.doFinal(Base64.decode(token, Base64.NO_WRAP)))
    }

    @Test
    fun requestCarriesCommonHeadersAndSignedIdentity() {
        var sent: Request? = null
        val answer = Interceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body("{}".toResponseBody()).build()
        }
        // The header source supplies the app id, the secret, the channel and one global header.
        val header = object : SimpleHttpHeader() {
            override fun getAppId() = "app-key"
            override fun getAppSecretKey() = secret
            override fun getAppChannel() = "test-channel"
            override fun getGlobalHeader() = mapOf("X-Lane" to "blue")
        }
        val client = DefaultNetWorkClient().createOkHttpClient(header, listOf(answer), false)
        // The request sets its own product key, to check which product key wins.
        val request = Request.Builder().url("http://127.0.0.1:1/x").header("tm-useragent-productkey", "own-key").build()
        client.newCall(request).execute().use { assertEquals(200, it.code) }

        val headers = sent!!.headers
        assertEquals("test-channel", headers["tm-useragent-appchannel"])
        assertEquals("Android", headers["tm-useragent-deviceos"])
        // OkHttp header lookups ignore case, so the X-Lane header is read back as x-lane.
        assertEquals("blue", headers["x-lane"])
        // the request's own header wins over the header source, and the signature uses the key that is sent
        assertEquals("own-key", headers["tm-useragent-productkey"])
        val plain = decrypt(headers["tm-useragent-authorization"]!!)
        // The decrypted signature is the product key, a number and the device identifier, joined
        // by commas, and it must match the headers that were sent.
        assertTrue(plain, plain.matches(Regex("own-key,\\d+,${headers["tm-useragent-deviceuniqueidentifier"]}")))
    }

    @Test
    fun noSignatureWithoutKeyOrSecret() {
        // An empty secret or an empty key gives an empty signature.
        assertEquals("", JoJoHttpEncrypt.simpleEncrypt("app-key", "device", ""))
        assertEquals("", JoJoHttpEncrypt.simpleEncrypt("", "device", secret))
    }
}
