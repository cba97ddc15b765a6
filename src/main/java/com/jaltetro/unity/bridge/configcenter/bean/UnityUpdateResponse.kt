package com.jaltetro.unity.bridge.configcenter.bean

/**
 * @取值 配置中心接口
 */
class UnityUpdateResponse(
    val name: String?,
    val remark: String?,  //更新说明
    val url: String?,
    val updateType: Int?,  //更新类型
    val platform: String?,  //平台
    val channel: String?
) {

}
