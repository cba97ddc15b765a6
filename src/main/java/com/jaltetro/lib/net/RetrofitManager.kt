/*
 * Builds one OkHttp client and one Retrofit instance at construction through the given
 * INetworkClient. It then hands out service proxies and read-only access to both.
 */
package com.jaltetro.lib.net

import com.jaltetro.lib.net.header.IHttpHeader
import com.jaltetro.lib.net.switcher.EnvironmentSwitcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 请求
 * 1. 请求地址
 * 2. 请求拦截器
 * 3. 请求头
 * 4. 请求日志
 */

class RetrofitManager(
    switcher: EnvironmentSwitcher?,
    header: IHttpHeader,
    networkClient: INetworkClient,
    interceptors: List<Interceptor>? = null,
    enableLog:Boolean = true
) {
    private val _okHttpClient: OkHttpClient =
        networkClient.createOkHttpClient(header, interceptors, enableLog)

    /**
     * When there is no switcher, or its getUrl returns null, requests go to the fixed fallback
     * base URL.
     */
    private val _retrofit: Retrofit =
        networkClient.createRetrofit(
            switcher?.getUrl() ?: "https://api.vendor.example",
            _okHttpClient
        )

    fun <T> createService(clz: Class<T>): T {
        // Every service created here shares one client, so its interceptors and timeouts apply to
        // all of them.
        return _retrofit.create(clz)
    }

    val okHttpClient: OkHttpClient
        get() = _okHttpClient

    val retrofit: Retrofit
        get() = _retrofit
}
