/*
 * Holds the nullable parameters of a WeChat signature response.
 */
package com.jaltetro.biz.login.api.response

data class WeChatSignatureBean(
    val appId: String?,
    val nonceStr: String?,
    val timestamp: String?,
    val signature: String?
)
