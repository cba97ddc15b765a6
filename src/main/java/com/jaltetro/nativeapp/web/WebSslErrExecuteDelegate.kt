/*
 * Routes WebView SSL errors to WebSslErrExecute and supplies the coroutine scope it runs in. When
 * the WebView's context is a FragmentActivity, that activity's lifecycleScope is used. Otherwise a
 * MainScope is used, created lazily and shared by this delegate.
 */
package com.jaltetro.nativeapp.web

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class WebSslErrExecuteDelegate {
    private val mDefaultWebSslScope: CoroutineScope by lazy { MainScope() }
    private val mWebSslErrExecute: WebSslErrExecute by lazy { WebSslErrExecute() }

    /**
     * Falls back to the shared MainScope when view is null or its context is not itself a
     * FragmentActivity, for example a wrapped context.
     */
    private fun getWebSslScope(view: WebView?): CoroutineScope {
        val activity = view?.context as? FragmentActivity
        return activity?.lifecycleScope ?: mDefaultWebSslScope
    }

    fun handleWebSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        mWebSslErrExecute.handleWebSslError(getWebSslScope(view), view, handler, error)
    }
}
