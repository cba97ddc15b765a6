package com.jaltetro.bridge.configcenter

/**
 * Every field is nullable; callers must handle null updateType and url.
 */
data class UpdateRespBean(
    val name: String?,  //应用名称
    val remark: String?,  //版本信息
    val url: String?,     //包储存地址
    val updateType: Int?,   //更新类型
    val platform: String?,   //平台
    val channel: String?    //渠道
) {
}
