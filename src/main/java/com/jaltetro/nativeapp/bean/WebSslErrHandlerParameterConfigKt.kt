/*
 * Maps the config bean to the webview library's WebSslErrHandlerParameter, passing the flag and
 * domain list through unchanged in constructor order.
 */
@file:JvmName("WebSslErrHandlerParameterConfigKt")

package com.jaltetro.nativeapp.bean

import com.jaltetro.lib.webview.model.WebSslErrHandlerParameter

fun WebSslErrHandlerParameterConfig.toWebSslErrExecuteParameter(): WebSslErrHandlerParameter {
    return WebSslErrHandlerParameter(
        ignoreSSLError,
        ignoreSSLErrorDomainList
    )
}
