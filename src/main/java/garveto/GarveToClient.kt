/*
 * Turns a URL into a replacement URL using a config endpoint, a local cache and a built-in
 * fallback rule. resolveUrl makes a blocking request only when GarveToStore.isRefreshDue says so;
 * otherwise it resolves from the local data. A result whose isSuccess is not true is logged and
 * passed to fallbackToDefault. Because the HTTP call is synchronous, the callback fires on the
 * calling thread before resolveUrl returns. A failed request saves nothing, so the next call tries
 * the network again.
 */
package garveto

import android.util.Log
import cn.ralneza.tools.garveto.bean.RealUrlResult
import java.util.Collections
import java.util.concurrent.TimeUnit
import log.LogHelper2
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import garveto.callback.GarveToCallback
import garveto.storage.GarveToStore
import resolver.LocalDomainResolver

class GarveToClient(private val environment: Int) {

    companion object {
        private const val TAG = "garveTo"
        private const val FETCH_RES_URL_INTERFACE = "/api/nuwa/common/config/getCdnList"
        private const val SERVICE_RES_URL_RULE =
            "[ [ \"https://cdn-one.example\", \"https://cdn-two.example\", \"https://cdn-three.example\" ] ]"
    }

    /**
     * Nullable and mutable: if it were cleared, call and response would both be null, and
     * requestRealUrl would report 1002 with code=null.
     */
    private var httpClient: OkHttpClient? = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * 解析 url
     * @param url 原始 url
     * @param callback 解析回调
     */
    fun resolveUrl(url: String, callback: GarveToCallback) {
        val result = if (GarveToStore.isRefreshDue()) {
            requestRealUrl(url)
        } else {
            LocalDomainResolver.getRealUrl(url)
        }
        // A missing url on success is passed on as an empty string rather than null.
        if (result.isSuccess == true) {
            callback.onSuccess(result.url.orEmpty(), url)
        } else {
            LogHelper2.instance.log(
                Log.WARN, TAG, "get real url meet error: code = ${result.code};msg=${result.message}"
            )
            fallbackToDefault(url, callback)
        }
    }

    private fun fallbackToDefault(url: String, callback: GarveToCallback) {
        // The rule JSON is parsed again on every fallback. An empty match string is reported as
        // code 1005.
        val garveTo = LocalDomainResolver.matchGarveTo(
            url,
            LocalDomainResolver.getGson()
                .fromJson<List<List<String>>>(SERVICE_RES_URL_RULE, DomainListTypeToken().type)
        )
        if (garveTo.isEmpty()) {
            callback.onFail(url, 1005, "default value no res domain match.")
        } else {
            callback.onSuccess(garveTo, url)
        }
    }

    /**
     * Result codes: 1006 if execute throws, 1002 for a non-2xx or absent response, and 1001 for a
     * blank body. A usable body is saved with a timestamp before getRealUrl runs.
     */
    internal fun requestRealUrl(originUrl: String = ""): RealUrlResult {
        var result: RealUrlResult
        val call = httpClient?.newCall(
            Request.Builder()
                .url(getBaseUrl() + FETCH_RES_URL_INTERFACE)
                .build()
        )
        var response: Response? = null
        try {
            response = call?.execute()
        } catch (e: Exception) {
            LogHelper2.instance.log(
                Log.ERROR, TAG, "request meet error:${e.message}"
            )
            return RealUrlResult(1006, "request meet exception:${e.message}", originUrl)
        }
        if (response?.isSuccessful == true) {
            val responseBody = response.body?.string()
            if (responseBody.isNullOrBlank()) {
                result = RealUrlResult(1001, "request success but body is null", originUrl)
            } else {
                // json 持久化。
                GarveToStore.saveGarveToWithTime(responseBody)
                result = LocalDomainResolver.getRealUrl(originUrl)
            }
        } else {
            result = RealUrlResult(
                1002,
                "request fail,code=${response?.code};message=${response?.message}",
                originUrl
            )
        }
        try {
            // Closing is guarded separately, so a close failure is only logged and never replaces
            // the computed result.
            response?.body?.close()
        } catch (e: Exception) {
            LogHelper2.instance.log(
                Log.ERROR, TAG, "close response meet error:${e.message}"
            )
        }
        return result
    }

    /**
     * 获取 baseUrl
     * @return baseUrl
     */
    private fun getBaseUrl(): String {
        // Environments 1, 2 and 3 use the api-fat host; any other value, including 0, uses the
        // default host.
        return when (environment) {
            1, 2, 3 -> "https://api-fat.backend.example"

            else -> "https://api.backend.example"
        }
    }
}
