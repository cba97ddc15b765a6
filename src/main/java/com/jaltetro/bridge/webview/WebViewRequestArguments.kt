/*
 * Holds showWebView's parsed JSON request; every field is nullable, so callers supply their own
 * defaults.
 */
package com.jaltetro.bridge.webview

data class WebViewRequestArguments(
    val url: String?,
    val showNavigationBar: Boolean?,
    val title: String?,
    val isPortrait: Boolean?,
    val isFullScreen: Boolean?,
    var isInteraction: Boolean?,
    val openExternally: Boolean? = false,
)
