package com.jaltetro.bridge.webview

/**
 * 应用内webView跳转参数
 */
data class WebViewParamsBean(
    val url: String?,
    val title: String?,
    val isPortrait: Boolean?,
    val isFullScreen: Boolean?,
    val showNavigationBar: Boolean?,
    val isInteraction: Boolean? = true,
)
