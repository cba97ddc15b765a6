/*
 * Limits environment string parameters to four constants, checked at source level only; note that
 * RELEASE's value is "pro".
 */
package com.jaltetro.lib.sensors

import androidx.annotation.StringDef

@StringDef(Environment.DEV, Environment.FAT, Environment.UAT, Environment.RELEASE)
@Retention(AnnotationRetention.SOURCE)
annotation class Environment{
    companion object{
        const val DEV = "dev"
        const val FAT = "fat"
        const val UAT = "uat"
        const val RELEASE = "pro"
    }
}
