/*
 * Config holding an SSL-error ignore flag and an optional domain list, defaulting to false and
 * null.
 */
package com.jaltetro.nativeapp.bean

import androidx.annotation.Keep

import com.jaltetro.nativeapp.util.config.IConfigBean

@Keep
data class WebSslErrHandlerParameterConfig(
    val ignoreSSLError: Boolean = false,
    val ignoreSSLErrorDomainList: List<String>? = null,
) : IConfigBean
