/*
 * Builds a WebViewContainer from an activity and argument bundle, adding a download interceptor, a
 * payment interceptor and a permission callback that only logs. Since the builder is Parcelable,
 * it can travel inside a Bundle or Intent. The parcel carries one int, written and then read back
 * and discarded, because the builder keeps no state.
 */
package com.jaltetro.lib.webview.config

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.jaltetro.lib.webview.WebViewContainer
import com.jaltetro.lib.webview.interceptor.DownloadInterceptorImpl
import com.jaltetro.lib.webview.interceptor.PaymentInterceptorImpl
import com.jaltetro.lib.webview.utils.ISystemCallback
import timber.log.Timber

class DefaultWebContainerBuilder() : IWebContainerBuilder {

    override fun createWebViewContainer(
        activity: FragmentActivity,
        arguments: Bundle
    ): WebViewContainer {
        return WebViewContainer.Builder(activity)
            .putArguments(arguments)
            .setUrlInterceptor(DownloadInterceptorImpl())
            .setUrlInterceptor(PaymentInterceptorImpl())
            .setPermissionCallback(object : ISystemCallback.PermissionCallback {
                // Logs the action and URL, then returns false for every request.
                override fun intercept(url: String, action: String): Boolean {
                    Timber.d("WebView  PermissionCallback  action:$action  url:${url}")
                    return false
                }
            })
            .build()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The builder has no fields, so this one int is the whole parcel, and createFromParcel
        // must read it to stay in step.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefaultWebContainerBuilder> {
        override fun createFromParcel(parcel: Parcel): DefaultWebContainerBuilder {
            // Reads and ignores the int from writeToParcel; a fresh instance is equal in effect to
            // the parcelled one.
            parcel.readInt()
            return DefaultWebContainerBuilder()
        }

        override fun newArray(size: Int): Array<DefaultWebContainerBuilder?> {
            // Elements stay null, as the Parcelable.Creator contract allows.
            return arrayOfNulls(size)
        }
    }

}
