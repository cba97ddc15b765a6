package com.jaltetro.lib.net

import com.jaltetro.lib.net.header.IHttpHeader
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The client and Retrofit are created in separate steps, so the built OkHttpClient can be passed
 * into createRetrofit.
 */
interface INetworkClient {

    /**
     * 创建okhttpClient
     * @param httpHeader 公共请求头
     * @param interceptors 自定义的拦截器
     * @param enableLog 是否启用网络请求日志， 默认true
     */
    fun createOkHttpClient(
        httpHeader: IHttpHeader,
        interceptors: List<Interceptor>? = null,
        enableLog: Boolean = true
    ): OkHttpClient

    /**
     * 创建retrofit对象
     */
    fun createRetrofit(baseUrl: String, httpClient: OkHttpClient): Retrofit
}
