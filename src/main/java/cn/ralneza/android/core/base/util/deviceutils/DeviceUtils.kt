/*
 * Reports the OS name and version string. It uses the Harmony values when the reflective check
 * succeeds and the stock Android release otherwise.
 */
package cn.ralneza.android.core.base.util.deviceutils

import android.os.Build

object DeviceUtils {
    private const val HARMONY_OS = "Harmony"
    private const val Android_OS = "Android"
    /**
     * Both getters rerun the reflective check on every read, since nothing is cached.
     */
    val systemName: String
        get() = if (HarmonyUtils.isHarmonyOS()) HARMONY_OS else Android_OS

    val systemVersion: String
        get() = if (HarmonyUtils.isHarmonyOS()) HarmonyUtils.harmonyVersion else Build.VERSION.RELEASE
}
