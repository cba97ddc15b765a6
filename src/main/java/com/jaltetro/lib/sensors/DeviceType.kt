/*
 * Limits device-type string parameters to PHONE or PAD, checked by lint only, not kept at runtime.
 */
package com.jaltetro.lib.sensors

import androidx.annotation.StringDef

@StringDef(DeviceType.PAD, DeviceType.PHONE)
@Retention(AnnotationRetention.SOURCE)
annotation class DeviceType{
    companion object {
        const val PHONE = "手机"
        const val PAD = "平板"
    }
}
