/*
 * OkHttp interceptor that copies the request's headers into a map, fills in the TM-UserAgent-*
 * headers the request lacks, and sends a rebuilt request. A header the caller already set keeps
 * its value. The auth token header is the exception: it is written whenever the r() check on
 * c.f.a() passes and skipped otherwise.
 */
package com.jaltetro.nativeapp.util.net

import android.net.Uri
import android.util.ArrayMap
import cn.ralneza.jaltetro.android.client.feat.account.b.c
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Response

private const val APP_CHANNEL = "TM-UserAgent-appChannel"

private const val APP_BUNDLE_IDENTIFIER = "TM-UserAgent-appBundleIdentifier"

private const val APP_USER_AUTH_TOKEN = "TM-UserAgent-appUserAuthToken"

private const val DEVICE_OS = "TM-UserAgent-deviceOS"

private const val DEVICE_MODEL = "TM-UserAgent-deviceModel"

private const val DEVICE_OS_VERSION = "TM-UserAgent-deviceOSVersion"

private const val USER_TIME = "TM-UserAgent-userTime"

private const val DEVICE_UNIQUE_IDENTIFIER = "TM-UserAgent-deviceUniqueIdentifier"

private const val PRODUCT_VERSION = "TM-UserAgent-productVersion"

class HeaderInterceptor : Interceptor {
  /**
   * Generated once per interceptor instance and reused as the device identifier on every request
   * it handles.
   */
  private val uuid = Utils.randomUUID()

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val map = ArrayMap<String, String>()
    // Copying into a map keeps only the last value when a header name repeats.
    for (pair in request.headers) {
      map[pair.first] = pair.second
    }
    if (!map.containsKey(APP_BUNDLE_IDENTIFIER)) {
      map[APP_BUNDLE_IDENTIFIER] = com.blankj.utilcode.util.Utils.getApp().packageName
    }

    if (!map.containsKey(APP_CHANNEL)) {
      map[APP_CHANNEL] = "Ralneza"
    }

    // This header has no containsKey check, so any token already on the request is replaced.
    c.f.a().takeIf { it.r() }?.run{
      map[APP_USER_AUTH_TOKEN] = i()
    }

    if (!map.containsKey(USER_TIME)) {
      map[USER_TIME] = System.currentTimeMillis().toString()
    }

    if (!map.containsKey(DEVICE_OS)) {
      map[DEVICE_OS] = "Android"
    }

    if (!map.containsKey(DEVICE_UNIQUE_IDENTIFIER)) {
      map[DEVICE_UNIQUE_IDENTIFIER] = uuid
    }

    if (!map.containsKey(DEVICE_MODEL)) {
      // The manufacturer and model are joined with a space and percent-encoded, so "Google Pixel"
      // is sent as "Google%20Pixel".
      map[DEVICE_MODEL] = Uri.encode("${Utils.manufacturer} ${Utils.model}")
    }

    if (!map.containsKey(DEVICE_OS_VERSION)) {
      map[DEVICE_OS_VERSION] = Utils.SDKVersionName
    }

    if (!map.containsKey(PRODUCT_VERSION)) {
      map[PRODUCT_VERSION] = Utils.appVersionName
    }
    // headers() replaces the builder's whole header set with the merged map.
    return chain.proceed(chain.request().newBuilder().headers(map.toHeaders()).build())
  }
}
