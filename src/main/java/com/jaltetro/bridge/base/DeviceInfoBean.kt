package com.jaltetro.bridge.base

/**
 * Device and app details returned by getDeviceInfo. All fields are non-null, so a missing OAID is
 * sent as an empty string.
 */
data class DeviceInfoBean(
    //渠道
    val applicationChannelName:String,
    //操作系统
    val deviceSystemName:String,
    //操作系统版本
    val deviceSystemVersion:String,
    //操作系统版本号
    val deviceSystemVersionCode:Int,
    //设备运营商
    val deviceNetworkOperator:String,
    //设备类型名称
    val deviceTypeName:String,
    //设备类型
    val deviceType:String,
    //是否是模拟器
    val isSimulator:Boolean,
    //app名称
    val applicationName:String,
    //bundleId
    val applicationBundleID:String,
    //app版本名称
    val applicationVersion:String,
    //app版本号
    val applicationBuildVersion:Int,
    //设备唯一标识
    val deviceUUID:String,
    //国内oaid
    val deviceOaid:String,
    //oaid归因
    val deviceOaidType:String
)
