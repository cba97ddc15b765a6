/*
 * Pairs a device identifier with the type saying how it was obtained.
 */
package cn.ralneza.android.core.base.ocpd.repository.info

data class DeviceInfo(
    val deviceId: String,//OAID或设备唯一标识原文信息
    val deviceIdType: String,//OAID/OTHER
)
