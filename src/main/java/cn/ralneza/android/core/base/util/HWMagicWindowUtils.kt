/*
 * Reports whether the configuration's string form contains the hw-magic-windows marker.
 */
package cn.ralneza.android.core.base.util

import android.content.Context

object HWMagicWindowUtils {
    fun isHWMagicWindow(context: Context): Boolean {
        return context.resources.configuration.toString()
            .contains("hw-magic-windows")
    }
}
