package com.jaltetro.bridge.net

/**
 * 请求参数
 */
data class NetArgsBean(
    val header: Map<String, String>?,
    val request: NetRequestArgsBean?
)
