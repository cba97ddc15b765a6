/*
 * Limits platform-type string parameters to APP, WX or H5, checked at source level only.
 */
package com.jaltetro.lib.sensors

import androidx.annotation.StringDef

@StringDef(PlatformType.APP, PlatformType.WX, PlatformType.H5)
@Retention(AnnotationRetention.SOURCE)
annotation class PlatformType {
    companion object{
        const val APP = "app"
        const val WX = "wx"
        const val H5 = "h5"
    }
}
