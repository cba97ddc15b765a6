/*
 * Sends user requests through a RetrofitManager that is built on first use and a CalculateService
 * that is created once and then reused. Each suspend call joins NetworkSwitcher.getUrl() with a
 * relative path from CalculateService and passes the full URL through @Url. Any exception is
 * turned into a ResponseWrapper with code "ERROR" and no data. Callers therefore check isSuccess()
 * instead of catching exceptions.
 */
package com.jaltetro.nativeapp.util.net

import com.jaltetro.bridge.net.CalculateHttpHeader
import com.jaltetro.bridge.net.NetworkSwitcher
import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.RetrofitManager
import l.a.a
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object CalculateHttpClient {
    private var mCalculateService: CalculateService? = null

    /**
     * 延迟初始化
     */
    private val mRetrofitManager: RetrofitManager by lazy{
        RetrofitManager(
            NetworkSwitcher,
            CalculateHttpHeader(),
            DefaultNetWorkClient(true),
            HttpLoggingInterceptor.Logger { a.b(it) }
        )
    }

    /**
     * The service is created on the first call and the cached instance is returned on later calls.
     */
    private fun createService(): CalculateService {
        if (mCalculateService == null) {
            mCalculateService = mRetrofitManager.retrofit.create(CalculateService::class.java)
        }
        return mCalculateService!!
    }

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = mRetrofitManager.okHttpClient

    @JvmStatic
    fun getRetrofitManager(): RetrofitManager = mRetrofitManager

    /**
     * 获取用户标签
     */
    suspend fun getUserTags(): ResponseWrapper<UserTagsEntity> {
        // The base URL is read on every call, so a switched environment applies from the next
        // request.
        val reqUrl = NetworkSwitcher.getUrl() + CalculateService.USER_TAGS
        return try {
            createService().userTags(reqUrl)
        } catch (e: Exception) {
            ResponseWrapper(
                code = "ERROR",
                message = e.message ?: "网络异常",
            )
        }
    }

    // 获取用户信息
    suspend fun userInfo(): ResponseWrapper<UserEntity> {
        val reqUrl = NetworkSwitcher.getUrl() + CalculateService.USER_INFO
        return try {
            createService().userInfo(reqUrl)
        } catch (e: Exception) {
            ResponseWrapper(
                code = "ERROR",
                message = e.message ?: "网络异常",
            )
        }
    }
}
