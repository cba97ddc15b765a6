/*
 * Holds process-wide download settings in one singleton: the application context, an OkHttpClient,
 * a concurrency limit and a buffer size. initDownloader stores the context and derives the
 * download client. getDownloadOkHttpClient returns that client, or builds a new default one with
 * 10-second timeouts on each call while none is set. getDownloadedInfoRepository falls back to
 * Utils.getApp() when no context was stored.
 */
package com.jaltetro.lib.downloader

import android.annotation.SuppressLint
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.jaltetro.lib.downloader.database.DownloadedInfoRepository
import com.jaltetro.lib.downloader.engine.okhttpdownloader.HeaderInterceptor
import com.jaltetro.lib.downloader.engine.okhttpdownloader.OkHttpDownloadEngine
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

@SuppressLint("StaticFieldLeak")
object DownloaderManager {
    @JvmStatic
    fun getDefaultEngine(): Downloader = OkHttpDownloadEngine

    private var context: Context? = null

    /**
     * 初始化下载器，基于传入的 client 构建下载用的 client
     */
    @JvmStatic
    fun initDownloader(context: Context, client: OkHttpClient? = null) {
        // Only the application context is kept, so the singleton never holds the Activity or
        // Service passed in.
        this.context = context.applicationContext
        // A null client leaves okHttpClient null, so getDownloadOkHttpClient uses its own default;
        // newBuilder makes the derived client share the passed client's connection pool and
        // dispatcher.
        this.okHttpClient = client?.newBuilder()?.callTimeout(2, TimeUnit.MINUTES)
            ?.writeTimeout(20, TimeUnit.SECONDS)
            ?.readTimeout(20, TimeUnit.SECONDS)
            ?.connectTimeout(20, TimeUnit.SECONDS)
            ?.addInterceptor(HeaderInterceptor())
            ?.build()
    }

    var okHttpClient: OkHttpClient? = null

    /**
     * 每次最多下几个资源
     */
    private var maxDownloads = 10

    @JvmStatic
    fun maxDownloads(maxDownloads: Int) {
        // Zero or negative values are ignored: maxDownloads(0) keeps the current limit, which is
        // 10 by default.
        if (maxDownloads > 0) {
            this.maxDownloads = maxDownloads
        }
    }

    /**
     * Default is 524288 (512 * 1024); getBuff returns it and changeBuff replaces it.
     */
    private var downBuff = 512 * 1024

    @JvmStatic
    fun changeBuff(downBuff: Int){
        this.downBuff = downBuff
    }

    @JvmStatic
    fun getBuff() = downBuff

    @JvmStatic
    val launchTime: Long
        get() = 0

    @JvmStatic
    fun getDownloadedInfoRepository(): DownloadedInfoRepository? {
        // Falls back to the context from Utils.getApp() when initDownloader has not set one.
        if (context == null) {
            context = Utils.getApp().getApplicationContext()
        }
        context?.apply {
            return DownloadedInfoRepository.getInstance(this)
        }
        return null
    }

    /**
     * 获取不断开的client
     */
    @JvmStatic
    fun getDownloadOkHttpClient(): OkHttpClient =
        okHttpClient ?: OkHttpClient.Builder().retryOnConnectionFailure(true)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .writeTimeout(10000, TimeUnit.MILLISECONDS).build()

}
