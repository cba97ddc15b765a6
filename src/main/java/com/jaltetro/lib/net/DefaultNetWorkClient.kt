/*
 * Creates the OkHttp client and Retrofit instance used for API calls. createOkHttpClient applies
 * fixed timeouts and adds the common-header interceptor first, then any caller interceptors in
 * list order, then the log interceptor last. createRetrofit binds a base URL to that client with
 * Gson conversion.
 */
package com.jaltetro.lib.net

import com.blankj.utilcode.util.AppUtils
import com.jaltetro.lib.net.header.IHttpHeader
import com.jaltetro.lib.net.header.JoJoCommonHeaderInterceptor
import com.jaltetro.lib.net.log.OkHttpLogInterceptor
import com.jaltetro.lib.net.ssl.SSLSocketClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 默认的网络请求客户端实现
 */
class DefaultNetWorkClient : INetworkClient {

    /**
     * All three values are counted in seconds, because TimeUnit.SECONDS is passed with each of
     * them below.
     */
    companion object {
        /**
         * 读取超时
         */
        private const val TIMEOUT_READ: Long = 10

        /**
         * 写入超时
         */
        private const val TIMEOUT_WRITE: Long = 10

        /**
         * 建立连接超时
         */
        private const val TIMEOUT_CONNECT: Long = 10
    }

    override fun createOkHttpClient(
        httpHeader: IHttpHeader,
        interceptors: List<Interceptor>?,
        enableLog: Boolean
    ): OkHttpClient {
        val client = OkHttpClient.Builder()
            .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
            .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)

        //使用SSLSocketClient提供的证书与主机名校验
        if (AppUtils.isAppDebug()) {
            client.apply {

                sslSocketFactory(
                    SSLSocketClient.sSLSocketFactory,
                    SSLSocketClient.trustManager
                )
                hostnameVerifier(SSLSocketClient.hostnameVerifier)
            }
        }
        // OkHttp runs application interceptors in the order they were added. Caller interceptors
        // therefore already see the common headers, and the logger, added last, sees the request
        // after every other interceptor changed it.
        client.addInterceptor(JoJoCommonHeaderInterceptor(httpHeader))
        // A null list adds nothing.
        interceptors?.forEach { client.addInterceptor(it) }
        if (enableLog) client.addInterceptor(OkHttpLogInterceptor())
        return client.build()
    }

    override fun createRetrofit(baseUrl: String, httpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
