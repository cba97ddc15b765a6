package com.jaltetro.lib.webview.interceptor

import android.net.Uri
import android.webkit.WebView
import com.blankj.utilcode.util.ActivityUtils

class DownloadInterceptorImpl : IUrlInterceptor {

  //下一个拦截对象
  private var nextInterceptor: IUrlInterceptor? = null

  override fun setNextInterceptor(interceptor: IUrlInterceptor) {
    nextInterceptor = interceptor
  }

  override fun getNextInterceptor(): IUrlInterceptor? {
    return nextInterceptor
  }

  override fun interceptor(view: WebView?, uri: Uri?): Boolean {
    // A matching URL is consumed (true) even when ActivityUtils.getTopActivity() gives null, so the WebView never loads
    // it.
    return if (UrlInterceptor.interceptorUrl(uri)) {
      ActivityUtils.getTopActivity()?.let {
        UrlInterceptor.toSystemBrowser(it, uri)
      }
      true
    } else {
      // At the end of the chain, false lets the WebView load the URL.
      nextInterceptor?.interceptor(view, uri) ?: false
    }
  }
}
