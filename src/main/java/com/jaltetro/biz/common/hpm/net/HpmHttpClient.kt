/*
 * Fetches resource package lists from the HPM API through one Retrofit service, which is built
 * lazily and then cached. Before each request, packagesInfo writes the product key and an
 * encrypted identity token into the shared header map. Any exception the call throws is turned
 * into an ERROR wrapper.
 */
package com.jaltetro.biz.common.hpm.net

import com.blankj.utilcode.util.EncryptUtils
import com.jaltetro.biz.common.hpm.HpmEnvironmentSwitcher
import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.RetrofitManager
import timber.log.Timber

object HpmHttpClient {

    /**
     * This map instance is handed to HpmHttpHeader, so writes made here reach the headers of later
     * requests.
     */
    internal val mGlobalHeaders = mutableMapOf<String, String?>()

    private val mRetrofitManager: RetrofitManager by lazy {
        RetrofitManager(
            HpmEnvironmentSwitcher,
            HpmHttpHeader(mGlobalHeaders),
            DefaultNetWorkClient())
    }

    private var mHpmService: HpmService? = null

    private fun createService(): HpmService {
        if (mHpmService == null) {
            mHpmService = mRetrofitManager.retrofit.create(HpmService::class.java)
        }
        return mHpmService!!
    }

    private fun encryptIdentify(identify: String?, key: String?): String {
        // The token is AES/ECB over "identity,currentMillis" with the secret key, Base64-encoded.
        // A null key or any cipher error yields an empty string.
        val content = identify + "," + System.currentTimeMillis()
        return try {
            EncryptUtils.encryptAES2Base64(
                content.toByteArray(),
                key!!.toByteArray(),
                "AES/ECB/PKCS5Padding", null
            ).toString(
                Charsets.UTF_8
            )
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }

    suspend fun packagesInfo(
        baseUrl: String?,
        productKey: String?,
        secretKey: String?,
        appId: String?,
        appVersion: String?,
        env: String? = "pro",
        platform: String? = "Android",
        channel: String? = "ralneza"
    ): ResponseWrapper<List<ResourceEntity>> {
        mGlobalHeaders["tm-useragent-productkey"] = productKey
        mGlobalHeaders["tm-application-identifying"] = encryptIdentify(productKey, secretKey)
        val url = "$baseUrl${HpmService.PACKAGE_INFO}"
        return try {
            // A null platform or channel falls back to the defaults, but a null env is passed on
            // as is.
            createService().packagesInfo(
                url, appId, appVersion, env,
                platform ?: "Android",
                channel ?: "ralneza"
            )
        } catch (e: Exception) {
            // The code ERROR makes isSuccess false, and the message falls back to a fixed text
            // when the exception has none.
            ResponseWrapper("ERROR", e.message ?: "网络异常")
        }
    }
}
