/*
 * Builds the header map sent with network requests, by way of the IHttpHeader contract. The token
 * setters and getGlobalHeader all change one shared mutable map in the companion object. Each
 * getGlobalHeader call recomputes the authorization value and returns that same map, not a copy.
 */
package com.jaltetro.bridge.net

import com.blankj.utilcode.util.EncryptUtils
import com.jaltetro.lib.base.core.ChannelUtils
import com.jaltetro.lib.net.IHttpHeader

import timber.log.Timber

class CalculateHttpHeader : IHttpHeader {

    companion object {
        private val globalParams = mutableMapOf<String, String>()

        /**
         * The token is stored under both a lower-case and a mixed-case key, and removeUserToken
         * removes both, so the two keys stay in step.
         */
        fun setUserToken(token: String) {
            getGlobalParams()["tm-useragent-appuserauthtoken"] = token
            getGlobalParams()["TM-UserAgent-appUserAuthToken"] = token
        }

        fun removeUserToken() {
            getGlobalParams().remove("tm-useragent-appuserauthtoken")
            getGlobalParams().remove("TM-UserAgent-appUserAuthToken")
        }

        fun getGlobalParams(): MutableMap<String, String> {
            return globalParams
        }

        /**
         * "用户标示验证"
         */
        fun encryptIdentify(productKey: String, productSecret: String): String {
            // Encrypts "AES,<productKey>,<currentTimeMillis>" with AES/ECB/PKCS5Padding and
            // returns it as Base64 text. Because the timestamp changes, each call gives a
            // different value. AES accepts only 16-, 24- or 32-byte keys, so any other secret
            // length throws and yields "".
            return try {
                val srcContent =
                    "AES,$productKey,${System.currentTimeMillis()}".toByteArray(Charsets.UTF_8)
                val secretKey = productSecret.toByteArray(Charsets.UTF_8)
                val result = EncryptUtils.encryptAES2Base64(
                    srcContent,
                    secretKey,
                    "AES/ECB/PKCS5Padding",
                    null
                )
                return String(result, Charsets.UTF_8)
            } catch (e: Exception) {
                Timber.e(e)
                ""
            }
        }
    }

    override fun getAppId() = ""

    override fun getAppSecretKey() = ""

    override fun getThirdPartyId() = ""

    override fun getUserToken() = ""

    override fun getAppChannel() = ChannelUtils.getChannel()

    override fun getGlobalHeader(): Map<String, String> {
        // The authorization entry is written into the shared map itself, so it stays there for
        // later callers of getGlobalParams.
        val globalParams = getGlobalParams()
        // "用户标示验证"
        globalParams["TM-UserAgent-authorization"] = encryptIdentify("PRODUCT_KEY_PLACEHOLDER", "PRODUCT_SECRET_PLACEHOLDER")
        return globalParams
    }
}
