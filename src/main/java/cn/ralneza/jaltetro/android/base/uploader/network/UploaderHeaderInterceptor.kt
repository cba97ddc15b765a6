/*
 * Rewrites every outgoing request so it carries a client_name header set to DirectUploader, and
 * keeps the headers the request already had.
 */
package cn.ralneza.jaltetro.android.base.uploader.network

import android.util.ArrayMap

import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Response

internal class UploaderHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The map holds one value per name, so a header repeated in the request is sent with only
        // its last value. A client_name already present is replaced.
        val headers: MutableMap<String, String> = ArrayMap()
        if (request.headers.size > 0) {
            for (i in 0 until request.headers.size) {
                val name = request.headers.name(i)
                val `val` = request.headers.value(i)
                headers[name] = `val`
            }
        }
        headers["client_name"] = "DirectUploader"
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.headers(headers.toHeaders())
        return chain.proceed(requestBuilder.build())
    }
}
