/*
 * Copies every header of the outgoing request into a map, sets client_name to a fixed engine value
 * (replacing any existing one) and passes the rebuilt request down the chain.
 */
package com.jaltetro.lib.downloader.engine.okhttpdownloader

import android.util.ArrayMap

import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 为请求添加 client_name 请求头的拦截器
 */
internal class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val arrayMap = ArrayMap<String, String>()
        if (request.headers.size > 0) {
            for (index in 0 until request.headers.size) {
                // The map keeps one value per name, so a header name that repeats keeps only its
                // last value.
                arrayMap[request.headers.name(index)] = request.headers.value(index)
            }
        }
        arrayMap["client_name"] = "OkHttpDownloadEngine"
        val newRequest = chain.request().newBuilder().headers(arrayMap.toHeaders()).build()
        return chain.proceed(newRequest)
    }
}
