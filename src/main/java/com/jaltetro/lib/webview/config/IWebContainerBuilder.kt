/*
 * Defines what a host provides to create a WebViewContainer and to receive its lifecycle events.
 * Only creation must be implemented; the loaded, closed, resume, pause and activity-result hooks
 * default to doing nothing. Extending Parcelable lets implementations be passed through Bundles.
 */
package com.jaltetro.lib.webview.config

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.jaltetro.lib.webview.WebViewContainer

interface IWebContainerBuilder : Parcelable {
    fun createWebViewContainer(activity: FragmentActivity, arguments: Bundle): WebViewContainer?
    fun onWebViewLoaded(webViewContainer: WebViewContainer, url: String, arguments: Bundle) {}
    fun onWebViewClosed(webViewContainer: WebViewContainer, url: String, arguments: Bundle) {}
    fun onWebViewActivityResult(activity: Activity, requestCode: Int, intent: Intent?) {}
    fun onWebViewResume(webViewContainer: WebViewContainer, url: String, arguments: Bundle) {}
    fun onWebViewPause(webViewContainer: WebViewContainer, url: String, arguments: Bundle) {}
}
