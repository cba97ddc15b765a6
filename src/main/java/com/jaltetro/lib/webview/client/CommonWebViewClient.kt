/*
 * WebViewClient that layers a URL interceptor and a JS bridge client over the base client.
 * Page-finished events also go to the bridge. URL loads are offered first to the interceptor, then
 * to the bridge, then to the base class, stopping at the first that claims them.
 * setBridgeWebViewClient must be called before any page event, since the bridge field is lateinit.
 */
package com.jaltetro.lib.webview.client

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import cn.ralneza.android.core.base.jsbridge.BridgeWebViewClient
import com.jaltetro.lib.webview.interceptor.IUrlInterceptor
import com.just.agentweb.WebViewClient

open class CommonWebViewClient : WebViewClient() {
    private lateinit var mBridgeWebViewClient: BridgeWebViewClient
    private var mUrlInterceptor: IUrlInterceptor? = null

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        mBridgeWebViewClient.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
    }

    fun setBridgeWebViewClient(webViewClient: BridgeWebViewClient) {
        this.mBridgeWebViewClient = webViewClient
    }

    fun setUrlInterceptor(mInterceptor: IUrlInterceptor?) {
        this.mUrlInterceptor = mInterceptor
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A missing interceptor falls through; returning true means the URL is handled here and
        // the WebView does not load it.
        if(mUrlInterceptor?.interceptor(view, request?.url) == true) return true
        if (mBridgeWebViewClient.shouldOverrideUrlLoading(view, request?.url?.toString())) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // This older String overload asks only the bridge, then the base class.
        return mBridgeWebViewClient.shouldOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(
            view, url)
    }
}
