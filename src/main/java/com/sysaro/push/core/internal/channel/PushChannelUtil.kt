/*
 * Decides which push channel this device should use and returns the matching installed manager.
 * getInstalledPushManager finds every JoJoPushManager implementation through ServiceLoader, and
 * getTargetPushManager takes that list, maps hasGoogle or Build.BRAND to a PushChannelEnum and
 * picks the manager with that tag. When the brand's channel is not installed it falls back to the
 * XIAOMI manager. Both public methods throw RuntimeException rather than return an empty or null
 * result, so the installed list must be loaded first and passed in.
 */
package com.sysaro.push.core.internal.channel

import android.os.Build

import com.sysaro.push.core.internal.JoJoPushConstant
import com.sysaro.push.core.internal.JoJoPushCore.Companion.me
import com.sysaro.push.core.internal.JoJoPushManager
import com.sysaro.push.core.internal.log.LogLevel

import java.util.ServiceLoader

object PushChannelUtil {

    /**
     * 根据手机品牌获取
     */
    private fun getTargetPushChannelEnum(hasGoogle: Boolean): PushChannelEnum {
        // The brand is not read when hasGoogle is true, so a Huawei device with Google still gets
        // GOOGLE.
        if (hasGoogle) {
            return PushChannelEnum.GOOGLE
        }
        val brand = Build.BRAND
        me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "android.os.Build.BRAND = $brand")
        when {
            brand.equals("HUAWEI", ignoreCase = true) or brand.equals("HONOR", ignoreCase = true) -> {
                return PushChannelEnum.HUAWEI
            }
            brand.equals("vivo", ignoreCase = true) -> {
                return PushChannelEnum.VIVO
            }
            brand.equals("meizu", ignoreCase = true) -> {
                return PushChannelEnum.MEIZU
            }
            brand.equals("realme", ignoreCase = true)
                    or brand.equals("oppo", ignoreCase = true)
                    or brand.equals("oneplus", ignoreCase = true)
                    or brand.equals("oplus", ignoreCase = true) -> {
                return PushChannelEnum.OPPO
            }
            else -> {
                // Every unmatched brand lands here, including Xiaomi itself and brands such as
                // "samsung".
                return PushChannelEnum.XIAOMI
            }
        }
    }

    /**
     * 加载集成的推送服务
     */
    fun getInstalledPushManager(): ArrayList<JoJoPushManager> {
        val loader = ServiceLoader.load(JoJoPushManager::class.java)
        val temp = arrayListOf<JoJoPushManager>()
        for (next in loader) {
            me.log(LogLevel.DEBUG, JoJoPushConstant.TAG, "installed channel ${next.getChannelTag()}")
            temp.add(next)
        }
        // An empty list means no channel module was found, so startup stops here.
        if (temp.isEmpty()) {
            throw RuntimeException("serviceLoader load fail. Please check dependencies")
        }
        return temp
    }

    /**
     * 获取当前目标推送通道
     */
    fun getTargetPushManager(
        hasGoogle: Boolean,
        installedPushInit: ArrayList<JoJoPushManager>
    ): JoJoPushManager {
        val targetPushChannelEnum = getTargetPushChannelEnum(hasGoogle)
        var targetChannel: JoJoPushManager? = null
        // The loop does not break, so if two installed managers report the same tag, the last one
        // wins.
        for (pushInit in installedPushInit) {
            if (pushInit.getChannelTag() == targetPushChannelEnum) {
                targetChannel = pushInit
            }
        }
        if (targetChannel == null) {
            // A missing GOOGLE manager throws instead of using the XIAOMI fallback.
            if (hasGoogle) {
                throw RuntimeException("google fmc not install!")
            }
            //未找到目标通道时默认使用小米通道
            targetChannel = installedPushInit.find { it.getChannelTag() == PushChannelEnum.XIAOMI }
            // Example: brand "vivo" with only the HUAWEI and XIAOMI managers installed finds no
            // VIVO manager and returns the XIAOMI one; without XIAOMI it throws.
            if (targetChannel == null) {
                throw RuntimeException("find target channel fail. Please check config")
            }
        }
        return targetChannel
    }

}
