package com.jaltetro.lib.webview.config

object WebViewConfigManager {

    private var mWebViewParams: WebViewParamsConfig? = null

    fun initWebViewParams(params: WebViewParamsConfig) {
        mWebViewParams = params
    }

    val webViewParams: WebViewParamsConfig?
        get() = mWebViewParams

    /**
     * Reads "ralneza" before initWebViewParams is called, or when the configured channel is null.
     */
    val appChannel: String
        get() = mWebViewParams?.appChannel ?: "ralneza"

}
