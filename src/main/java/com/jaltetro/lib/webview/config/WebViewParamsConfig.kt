package com.jaltetro.lib.webview.config

/**
 * appChannel may be passed as null; WebViewConfigManager.appChannel then still reports "ralneza".
 */
data class WebViewParamsConfig(
    val builder: IWebContainerBuilder,
    val appPackageName: String,
    val appVersion: String,
    val appChannel: String? = "ralneza",
    val jointOperationsChannel: String? = null,
    val wxAppId: String? = null,
    val deviceId: String? = null
)
