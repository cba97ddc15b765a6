/*
 * Configures each WebViewContainer the app opens and reacts to its load and close events.
 * createWebViewContainer wires in a URL interceptor chain, a JS interface, a WebViewClient, an
 * agent permission interceptor and a permission callback. The builder keeps no state of its own.
 * It is Parcelable only so that it can be written to and rebuilt from a Parcel, and it carries a
 * single placeholder int.
 */
package com.jaltetro.nativeapp.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity

import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.lib.webview.WebViewContainer
import com.jaltetro.lib.webview.config.IWebContainerBuilder
import com.jaltetro.lib.webview.interceptor.DownloadInterceptorImpl
import com.jaltetro.lib.webview.interceptor.IUrlInterceptor
import com.jaltetro.lib.webview.interceptor.PaymentInterceptorImpl
import com.jaltetro.lib.webview.utils.ISystemCallback
import com.jaltetro.nativeapp.util.ServiceWebPermissionUtils

import timber.log.Timber

class WebViewContainerBuilderImpl() : IWebContainerBuilder {

    /**
     * Reads back the one int written by writeToParcel, which keeps the Parcel position consistent;
     * the value itself is ignored.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    /**
     * Builds a new chain on each call, and the returned head is the download interceptor. A URL is
     * offered first to the download interceptor, then to the payment interceptor, then to the
     * AliPay interceptor. WeChat pay intents inside the payment step are handed to
     * WebWechatPayIntentInterceptor.
     */
    private fun getUrlInterceptor(): IUrlInterceptor {
        // 下载
        val downloadInterceptor = DownloadInterceptorImpl()
        // 支付拦截
        val paymentInterceptorImpl = PaymentInterceptorImpl()
        paymentInterceptorImpl.setPayIntentInterceptor(WebWechatPayIntentInterceptor())
        downloadInterceptor.setNextInterceptor(paymentInterceptorImpl)
        paymentInterceptorImpl.setNextInterceptor(AliPayWebUrlInterceptor())
        return downloadInterceptor
    }

    override fun createWebViewContainer(
        activity: FragmentActivity,
        arguments: Bundle
    ): WebViewContainer {
        return WebViewContainer.Builder(activity)
            .putArguments(arguments)
            .setUrlInterceptor(getUrlInterceptor())
            .registerJsInterface(SimpleJsInterface())
            .setWebViewClient(AppWebViewClient())
            .setAgentPermissionInterceptor(AniAgentWebPermissionInterceptor())
            .setPermissionCallback(object : ISystemCallback.PermissionCallback {
                // Defers each permission request from the page to ServiceWebPermissionUtils,
                // passing along its url and action, and returns that result unchanged.
                override fun intercept(url: String, action: String): Boolean {
                    return ServiceWebPermissionUtils.servicePermissionIntercept(url, action)
                }
            })
            .build()
    }

    override fun onWebViewActivityResult(activity: Activity, requestCode: Int, data: Intent?) {

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the one placeholder int that the Parcel constructor consumes; the two must stay in
     * step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Closing any container tells CalculateCameCaller that the web view is closed, in addition to
     * logging the url.
     */
    override fun onWebViewClosed(webViewContainer: WebViewContainer, url: String, arguments: Bundle) {
        Timber.d("WebView  onWebViewClosed  $url")
        CalculateCameCaller.instance().closeWebView()
    }

    override fun onWebViewLoaded(webViewContainer: WebViewContainer, url: String, arguments: Bundle) {
        Timber.d("WebView  onWebViewLoaded  $url")
    }

    companion object CREATOR : Parcelable.Creator<WebViewContainerBuilderImpl> {
        override fun createFromParcel(parcel: Parcel): WebViewContainerBuilderImpl {
            return WebViewContainerBuilderImpl(parcel)
        }

        override fun newArray(size: Int): Array<WebViewContainerBuilderImpl?> {
            return arrayOfNulls(size)
        }
    }
}
