/*
 * Supplies a preload channel from the system property ro.channel.<package name>, read through
 * reflection on SystemProperties.get(String). Any exception yields an empty string.
 */
package cn.ralneza.android.core.base.util

import android.annotation.SuppressLint
import com.blankj.utilcode.util.AppUtils

class HuaWeiPreloadUtils : PreloadChannelProvider {
    override val preloadChannel: String
        @SuppressLint("PrivateApi")
        get() {
            return try {
                val clazz = Class.forName("android.os.SystemProperties")
                clazz.getDeclaredMethod(
                    "get",
                    String::class.java
                ).invoke(clazz, "ro.channel.${AppUtils.getAppPackageName()}") as String
            } catch (e: Exception) {
                ""
            }
        }
}
