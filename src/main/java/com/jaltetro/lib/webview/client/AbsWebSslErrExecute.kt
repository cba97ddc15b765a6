/*
 * Decides on a coroutine whether a WebView SSL error is proceeded past or cancelled.
 * handleWebSslError starts a job that gets a WebSslErrHandlerParameter from the subclass. The job
 * proceeds if the parameter sets ignoreSSLError or if the error URL fully matches one of its regex
 * patterns. Otherwise it cancels the load and asks the subclass to show a notice. Only the latest
 * job is kept: a new error cancels the running one.
 */
package com.jaltetro.lib.webview.client

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import com.jaltetro.lib.webview.model.WebSslErrHandlerParameter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class AbsWebSslErrExecute {

    private var mHandleSslErrorJob: Job? = null

    abstract fun showSslErrNotifyDialog()
    abstract suspend fun getHandlerParameter(): WebSslErrHandlerParameter?

    private fun cancelLoadingUrl(handler: SslErrorHandler?) {
        Timber.tag(TAG).i("cancel loading url")
        handler?.cancel()
        // Runs on every cancel path, even when the handler is null, so the user is still told the
        // page was stopped.
        showSslErrNotifyDialog()
    }

    private fun continueProcessOnSslErr(handler: SslErrorHandler?) {
        Timber.tag(TAG).i("continue process on ssl err")
        handler?.proceed()
    }

    private suspend fun executeHandleSslError(view: WebView?, handler: SslErrorHandler?, event: SslError?){
        // A null parameter counts as no ignore flag and an empty pattern list, so the load ends up
        // cancelled.
        val mSslConfig = getHandlerParameter()
        if (mSslConfig?.ignoreSSLError == true) {
            Timber.tag(TAG).i("executeHandleSslError-ignoreSSLError")
            continueProcessOnSslErr(handler)
            return
        }
        val errUrl = event?.url
        if (errUrl == null) {
            Timber.tag(TAG).i("err url is null")
            cancelLoadingUrl(handler)
            return
        }
        val ignoreDomainList = mSslConfig?.ignoreSSLErrorDomainList ?: emptyList()
        if (checkShouldIgnore(errUrl, ignoreDomainList)) {
            Timber.tag(TAG).i("checkShouldIgnore,has match url")
            continueProcessOnSslErr(handler)
            return
        }
        cancelLoadingUrl(handler)
    }

    private fun checkShouldIgnore(errUrl: String, ignoreDomainList: List<String>?): Boolean {
        if (ignoreDomainList.isNullOrEmpty()) return false
        for (regUrl in ignoreDomainList) {
            if (match(errUrl, regUrl)) {
                Timber.tag(TAG).i("checkShouldIgnore,match url,errUrl=$errUrl,regUrl=$regUrl")
                return true
            }
        }
        return false
    }

    private fun match(url: String, regUrl: String): Boolean {
        // Regex.matches needs the whole URL to match, so a pattern naming only a host matches
        // nothing unless it is wrapped in something like .*. An invalid pattern makes the Regex
        // constructor throw, and nothing here catches it.
        return Regex(regUrl).matches(url)
    }

    fun handleWebSslError(coroutineScope: CoroutineScope, view: WebView?, handler: SslErrorHandler?, error: SslError?){
        Timber.tag(TAG).e("WebErr: 网页请求 onReceivedSslError: $error")
        if (mHandleSslErrorJob?.isActive == true) {
            Timber.tag(TAG).i("mHandleSslErrorJob is active,it will call cancel")
            mHandleSslErrorJob?.cancel()
        }
        mHandleSslErrorJob = coroutineScope.launch {
            try {
                executeHandleSslError(view, handler, error)
            } catch (e: CancellationException) {
                handler?.cancel()
                throw e
            }
        }
    }

    companion object{
        private const val TAG = "WebSslErrExecute"
    }
}
