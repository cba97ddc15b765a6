package com.jaltetro.bridge.statistic

/**
 * serverUrl : String "神策数据采集地址"
 * isAgree : Boolean "是否同意采集"
 * enableLog : Boolean "是否打开日志"
 * trackEvent : boolean "是否报送采集事件"
 * properties : Object "用户属性"
 */
data class SensorsInitArgs(
    val serverUrl: String?,
    val isAgree: Boolean?,
    val enableLog: Boolean?,
    val trackEvent: Boolean?,
    val properties: Map<String, Any>?
)
