/*
 * Parcelable hooks; by default close interception returns false and JavaScript registration does
 * nothing.
 */
package com.jaltetro.lib.webview.config

import android.os.Parcelable
import com.jaltetro.lib.webview.WebViewContainer

interface IWebListenerBuilder : Parcelable {
    fun interceptorWebClose(): Boolean {
        return false
    }

    fun registerJsInterface(webViewContainer: WebViewContainer) {}
}
