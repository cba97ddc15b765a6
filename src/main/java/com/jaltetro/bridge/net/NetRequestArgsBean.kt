package com.jaltetro.bridge.net

import com.google.gson.JsonElement

/**
 * 请求参数
 */
data class NetRequestArgsBean(
    val url: String?,
    val requestMethod: String?,
    val params: JsonElement?
)
