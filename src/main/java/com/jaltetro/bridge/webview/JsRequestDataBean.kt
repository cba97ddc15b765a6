package com.jaltetro.bridge.webview

/**
 * 给js提供调用原生方法的参数结构
 */
data class JsRequestDataBean(
    val method: String?,
    val objectId: String?,
    val eventId: String?,
    val parameters: Map<String, Any>?,
    val ext: Any?
)
