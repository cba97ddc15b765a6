/*
 * Extends the shared WebView client to log page-load and HTTP errors, and hands SSL errors to a
 * delegate that is created on first use.
 */
package com.jaltetro.nativeapp.web

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.jaltetro.lib.webview.client.CommonWebViewClient
import timber.log.Timber

class AppWebViewClient : CommonWebViewClient() {

    /**
     * Created on the first SSL error, not when the client is built.
     */
    private val mWebSslErrExecute by lazy { WebSslErrExecuteDelegate() }

    private fun logReceivedError(uri: Uri?, e: WebResourceError?) {
        // When either value is missing, only the URI is logged, because there is no error code or
        // description to print.
        if (uri == null || e == null) {
            Timber.e("WebErr: 网页请求 onReceivedError：$uri")
        } else {
            Timber.e("WebErr: 网页请求 onReceivedError：$uri error:${e.errorCode} ${e.description}")
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        e: WebResourceError?
    ) {
        super.onReceivedError(view, request, e)
        val uri = request?.url
        // Failures of the bridge-loaded URL are left out of the log. super still runs for every
        // request.
        if (uri?.toString() != "https://__bridge_loaded__/") {
            logReceivedError(uri, e)
            Timber.e("onReceivedError")
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        // The status prints as null when response is null.
        Timber.e("onReceivedHttpError, status: ${response?.statusCode}")
        super.onReceivedHttpError(view, request, response)
    }

    /**
     * super is not called here. The handler goes straight to the delegate, so whether the load
     * proceeds or is cancelled depends on what the delegate does with it.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
        mWebSslErrExecute.handleWebSslError(view, handler, e)
    }
}
