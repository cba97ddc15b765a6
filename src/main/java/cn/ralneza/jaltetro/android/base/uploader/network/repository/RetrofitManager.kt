/*
 * Builds the Retrofit instances that the repositories use. Each OkHttp client is derived from one
 * the caller supplies, with the uploader's timeouts set. A helper turns non-2xx responses into
 * errors.
 */
package cn.ralneza.jaltetro.android.base.uploader.network.repository

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

import retrofit2.converter.scalars.ScalarsConverterFactory

import okhttp3.OkHttpClient

import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

object RetrofitManager {

    private fun provideDefaultOkHttp(l: Long? = null, client: OkHttpClient): OkHttpClient {
        // newBuilder copies the given client's settings, interceptors included. Read and write
        // timeouts are then forced to 8 seconds. A call timeout, in milliseconds, is added only
        // when l is not null.
        return client.newBuilder().run {
            l ?.let {
                callTimeout(it, TimeUnit.MILLISECONDS)
            }
            readTimeout(8000, TimeUnit.MILLISECONDS)
            writeTimeout(8000, TimeUnit.MILLISECONDS)
            build()
        }
    }

    @JvmStatic
    fun provideRetrofit(l: Long? = null, s: String? = null, okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(s ?: "https://service.example/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(provideDefaultOkHttp(l, okHttpClient))
            .build()


    /**
     * Returns the response unchanged for 2xx codes and throws HttpException for any other code.
     */
    fun checkHttpCodeSuccess(response: Response<Void>): Response<Void> {
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response
    }

}
