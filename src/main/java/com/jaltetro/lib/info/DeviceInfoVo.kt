/*
 * Holds device details. deviceId and isPad are looked up when each instance is built unless passed
 * in, and getDeviceIdNoNess returns the id up to its first "=".
 */
package com.jaltetro.lib.info

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.DeviceUtils

import deviceid.DeviceIdClient

data class DeviceInfoVo(
    val deviceName: String,
    val deviceBrand: String,
    val deviceModel: String,
    val deviceAndroidOS: String,
    var deviceId: String = DeviceIdClient.getInstance().getUUID(Utils.getApp()),//设备ID
    val isPad: Boolean = DeviceUtils.isTablet()//是否是Pad
) {

    /**去掉等号及其后内容的 deviceId*/
    fun getDeviceIdNoNess(): String = deviceId.substringBefore("=")
}
