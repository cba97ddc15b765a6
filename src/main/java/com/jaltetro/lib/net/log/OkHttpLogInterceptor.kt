/*
 * Delegates to a body-level HttpLoggingInterceptor built per instance, so each call's headers and
 * bodies reach Timber's OkHttp tag.
 */
package com.jaltetro.lib.net.log

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * 网络请求日志，经 Timber 输出请求与响应
 */
class OkHttpLogInterceptor : Interceptor by createLogger()

private fun createLogger(): HttpLoggingInterceptor =
    HttpLoggingInterceptor { message -> Timber.tag("OkHttp").d(message) }
        .setLevel(HttpLoggingInterceptor.Level.BODY)
