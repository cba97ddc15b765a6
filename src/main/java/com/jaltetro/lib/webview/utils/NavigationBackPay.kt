/*
 * Handles a back-button press by walking the container's chain of URL interceptors, starting at
 * urlInterceptor and following getNextInterceptor. The first PaymentInterceptorImpl found gets
 * setWebGoBack with true. If there is none in the chain, the press does nothing.
 */
package com.jaltetro.lib.webview.utils

import com.jaltetro.lib.webview.WebViewContainer
import com.jaltetro.lib.webview.interceptor.IUrlInterceptor
import com.jaltetro.lib.webview.interceptor.PaymentInterceptorImpl

/**
 * 返回按钮点击事件
 */
class NavigationBackPay {


    /**
     * 查找微信拦截器
     */
    private fun findAniWxPayInterceptorImpl(jwDWebViewImpl: WebViewContainer): PaymentInterceptorImpl? {
        var iUrlInterceptor: IUrlInterceptor? = jwDWebViewImpl.urlInterceptor
        if (iUrlInterceptor is PaymentInterceptorImpl) {
            return iUrlInterceptor
        }
        // The loop ends when the current node has no successor, or at once when the chain start is
        // null.
        while (iUrlInterceptor?.getNextInterceptor() != null) {
            iUrlInterceptor = iUrlInterceptor.getNextInterceptor()
            if (iUrlInterceptor is PaymentInterceptorImpl) {
                return iUrlInterceptor
            }
        }
        if (iUrlInterceptor is PaymentInterceptorImpl) {
            return iUrlInterceptor
        }
        return null
    }

    /**
     * 返回按钮点击事件
     */
    fun onNavigationBackClick(webViewContainer: WebViewContainer) {
        findAniWxPayInterceptorImpl(webViewContainer)?.let {
            it.setWebGoBack(webViewContainer, true)
        }
    }



}
