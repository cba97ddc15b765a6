package cn.ralneza.android.core.base.ocpd.repository.info

/**
 * actionTime defaults to when this object is built, in epoch milliseconds.
 */
data class UploadAdvBehaviorReq(
    val trackId: String,//推广跟踪ID
    val deviceIdType: String = "OAID",//设备标识原文类型，OAID
    val deviceId: String,//设备标识原文
    val customAction: String,//行为类型,例如首日激活：act 登录：login
    val actionTime: Long = System.currentTimeMillis(),//行为时间戳
    val userId: String? = null,//用户标识明文
)
