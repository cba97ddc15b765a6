/*
 * Holds an orientation name, default "portrait", and maps it to an ActivityInfo screen-orientation
 * constant. Any other string, including a different letter case, falls back to portrait.
 */
package com.jaltetro.bridge.login

import android.content.pm.ActivityInfo

data class LoginLaunchArgs(
    val orientation: String = "portrait"
) {
    fun orientation(): Int {
        return when (orientation) {
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "sensorLandscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
