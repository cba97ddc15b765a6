package com.jaltetro.lib.webview.model

import androidx.annotation.Keep

/**
 * @Description 支持忽略(跳过校验)HTTPS SSL证书错误
 **/
@Keep
data class WebSslErrHandlerParameter(
    /**
     * 是否忽略HTTPS SSL证书错误(域名需在白名单列表中)
     */
    val ignoreSSLError: Boolean = false,

    /**
     * 设置"是否忽略HTTPS SSL证书错误"所需域名白名单((默认忽略, 无须设置;需要与ignoreSSLError同时使用)
     */
    val ignoreSSLErrorDomainList: List<String>? = null,
)
