/*
 * Decides which URLs leave the WebView for the system browser and opens them there, using a rule
 * list filled once at init.
 */
package com.jaltetro.lib.webview.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

object UrlInterceptor {

  private val interceptorUrls: MutableList<String> = mutableListOf()

  init {
    interceptorUrls.add("brand.example/innovation-h5/appDownload")
    interceptorUrls.add("brand.example/marketing/qr")
  }

  /**
   * 拦截apk下载链接及指定的下载页链接，交给系统浏览器打开
   */
  fun interceptorUrl(uri: Uri?): Boolean {
    if (uri == null) return false
    val scheme = uri.scheme ?: ""
    val host = uri.host ?: ""
    val path = uri.path ?: ""
    val startLink = "$scheme://$host$path"
    // Any http or https path ending in .apk, in any case, matches before the list is checked.
    if (scheme.startsWith("http", true) && path.endsWith(
        ".apk",
        true
      )
    ) {
      return true
    }
    for (interceptorUrl in interceptorUrls) {
      if (startLink.contains(interceptorUrl)) {
        // List matches count only for http(s) links; other schemes containing an entry fall
        // through to false.
        if (startLink.startsWith("http", true)) {
          return true
        }
      }
    }
    return false
  }

  fun toSystemBrowser(context: Context, uri: Uri?) {
    try {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = uri
      // NEW_TASK lets a non-activity context start the browser; a failed start is only logged.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      context.startActivity(intent)
    } catch (e: Exception) {
      Timber.e(e)
    }
  }
}
