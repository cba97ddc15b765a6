/*
 * Picks the device identifier for tracking reports: the Huawei advertising ID (OAID) when it can
 * be read, otherwise a generic unique device ID, labelled with the matching type.
 */
package cn.ralneza.android.core.base.ocpd.utils

import android.content.Context
import cn.ralneza.android.core.base.ocpd.repository.info.DeviceInfo
import com.blankj.utilcode.util.DeviceUtils
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import java.io.IOException

/**
 * 设备标识获取工具类
 */
object DeviceInfoUtils {
    private const val DEVICE_TYPE_OAID = "OAID"
    private const val DEVICE_TYPE_OTHER = "OTHER"
    /**
     * 获取ADVERTISING_ID
     */
    private fun getAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info? = try {
        AdvertisingIdClient.getAdvertisingIdInfo(context)
    } catch (e: IOException) {
        // Only IOException maps to null, which triggers the OTHER fallback; other exceptions
        // propagate to the caller.
        null
    }

    /**
     * 通过ADVERTISING_ID获取OAID，获取不到时使用设备唯一标识
     * */
    fun getDeviceInfo(context: Context): DeviceInfo {
        val idInfo = getAdvertisingIdInfo(context)
        val idType = if(idInfo != null) DEVICE_TYPE_OAID else DEVICE_TYPE_OTHER
        val id = if(idInfo != null) idInfo.id else DeviceUtils.getUniqueDeviceId()
        return DeviceInfo(id, idType)
    }
}
