/*
 * OkHttp interceptor that copies each request's headers, adds an SDK version header when absent,
 * and proceeds with the rebuilt request.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import android.util.ArrayMap

import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 类描述：自定义header
 */

class AccountSdkHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val headers = ArrayMap<String, String>()

        // The map holds one value per name, so repeated header names keep only their last value.
        chain.request().headers.forEach {
            headers[it.first] = it.second
        }
        // A value the caller already set is kept; the fixed string has no -SNAPSHOT suffix, so
        // replace leaves it unchanged.
        if (!headers.containsKey("TM-UserAgent-accountSDKVersion")) {
            headers["TM-UserAgent-accountSDKVersion"] =
                "3.0.20.4".replace("-SNAPSHOT", "")
        }

        return chain.proceed(chain.request().newBuilder().headers(headers.toHeaders()).build())
    }
}
