/*
 * Defines a chain of URL interceptors: each returns true to consume a URL the WebView should not
 * load, or passes it to its next link; false at the end leaves the URL to the WebView.
 */
package com.jaltetro.lib.webview.interceptor

import android.net.Uri
import android.webkit.WebView

interface IUrlInterceptor {

  /**
   * 优化拦截器，运用责任链的模式，对于webView的拦截都可以实现interceptor中，然后进行拦截  return参数时，表示需要拦截的请求
   * when增加判断本身规则的return true
   * 如有其他拦截器，注意return的时候参数（此时不使用when，直接返回nextInterceptor?.interceptor(view, uri)）,不然会提前打断链路
   */
  fun interceptor(view: WebView?, uri: Uri?): Boolean

  /**设置下一个拦截的对象*/
  fun setNextInterceptor(interceptor: IUrlInterceptor)

  /**获取下一个拦截的对象*/
  fun getNextInterceptor(): IUrlInterceptor?
}
