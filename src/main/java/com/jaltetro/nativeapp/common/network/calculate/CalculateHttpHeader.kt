/*
 * Header provider for the calculate service: each getGlobalHeader call recomputes an authorization
 * value and stores it in the inherited map before returning that map.
 */
package com.jaltetro.nativeapp.common.network.calculate

import com.blankj.utilcode.util.EncryptUtils
import com.jaltetro.nativeapp.common.network.HttpHeaderImpl
import com.jaltetro.nativeapp.util.AppInfo
import timber.log.Timber

class CalculateHttpHeader : HttpHeaderImpl() {

    override fun getGlobalHeader(): MutableMap<String, String>? {
        val authorization = encryptIdentify(AppInfo.getProductKey(), AppInfo.getProductSecretKey())
        addHeaderParams("tm-useragent-authorization", authorization)
        return mGlobalParams
    }

    companion object {
        private val globalParams = mutableMapOf<String, String>()

        fun getGlobalParams() = globalParams

        /**
         * Encrypts "AES,<productKey>,<current millis>" with AES/ECB/PKCS5Padding, keyed by the
         * secret's bytes, and Base64-encodes the result, so the value changes every millisecond;
         * any exception, such as a key of invalid length, is logged and gives an empty string.
         */
        fun encryptIdentify(productKey: String, productSecret: String) =
            "AES,$productKey,${System.currentTimeMillis()}".let {
                try {
                    String(
                        EncryptUtils.encryptAES2Base64(
                            it.toByteArray(),
                            productSecret.toByteArray(),
                            "AES/ECB/PKCS5Padding",
                            null
                        ),
                        Charsets.UTF_8
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                    ""
                }
            }
    }
}
