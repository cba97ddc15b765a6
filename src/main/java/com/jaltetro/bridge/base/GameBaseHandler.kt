/*
 * Gathers device and app details for a game client through a bridge endpoint. getDeviceInfo sorts
 * the device into TV, Pad or Phone, splits the OAID text given to the constructor into a value and
 * a type, and fills a DeviceInfoBean with platform and utility lookups. That bean goes through
 * responseSuccess and is returned in an Observable.
 */
package com.jaltetro.bridge.base

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.lib.base.core.ChannelUtils
import com.jaltetro.lib.base.core.JoJoDevicesUtils
import io.reactivex.Observable

/**
 * deviceOaid may be null or empty; both cases give an empty OAID and the type "other".
 */
@ApiPath(path = "jojo://com.jaltetro.bridge.base.GameBaseHandler")
class GameBaseHandler(private val deviceOaid: String? = "") : BridgeApi() {

    /**
     * 获取游戏所需设备信息
     */
    @ApiEndpoint
    fun getDeviceInfo(): Observable<String> {
        // The TV check comes first, so a TV with a large screen still reports "TV". The masked
        // screen size bucket is compared with LARGE, so both large and xlarge screens give "Pad".
        val uiModeManager =
            Utils.getApp().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // 判断是否为电视
        val deviceType = if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            "TV" // 设备是电视
        } else if (Utils.getApp().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            >= Configuration.SCREENLAYOUT_SIZE_LARGE
        ) {
            "Pad" // 设备是Pad
        } else {
            "Phone" // 设备是手机
        }

        // Keeps the text after the first "=", so "oaid=XYZ" gives "XYZ". Text with no "=" gives
        // "".
        val oaid: String = if (deviceOaid.isNullOrEmpty()) "" else deviceOaid.substringAfter("=", "")
        // Any case-sensitive "oaid" anywhere in the text gives "oaid"; everything else gives
        // "other".
        val oaidType: String =
            if (!deviceOaid.isNullOrEmpty() && deviceOaid.contains("oaid")) {
                "oaid"
            } else {
                "other"
            }

        // All lookups run when getDeviceInfo is called, not on subscription, and the Observable
        // emits that one result.
        return Observable.just(
            responseSuccess(
                DeviceInfoBean(
                    applicationChannelName = ChannelUtils.getAppChannel(),//渠道
                    deviceSystemName = "android",//操作系统
                    deviceSystemVersion = DeviceUtils.getSDKVersionName(),//操作系统版本
                    deviceSystemVersionCode = DeviceUtils.getSDKVersionCode(),//操作系统版本号
                    deviceNetworkOperator = NetworkUtils.getNetworkOperatorName(),//设备运营商
                    deviceTypeName = Build.BRAND + " " + DeviceUtils.getModel(),//设备名称
                    deviceType = deviceType,
                    isSimulator = DeviceUtils.isEmulator(),//是否是模拟器
                    applicationName = AppUtils.getAppName(),//app名称
                    applicationBundleID = AppUtils.getAppPackageName(),//bundleId
                    applicationVersion = AppUtils.getAppVersionName(),//app版本名称
                    applicationBuildVersion = AppUtils.getAppVersionCode(),//app版本号
                    deviceUUID = JoJoDevicesUtils.getUniqueDeviceId(),//设备唯一标识
                    deviceOaid = oaid,//国内oaid
                    deviceOaidType = oaidType//oaid归因
                )
            )
        )
    }


}
