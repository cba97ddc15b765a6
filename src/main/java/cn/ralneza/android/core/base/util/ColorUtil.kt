/*
 * Normalizes hex color strings by adding a missing leading '#' and parses them into color ints,
 * using a default on null or unparsable input. setShapeColor applies the parsed color to a view's
 * GradientDrawable background.
 */
package cn.ralneza.android.core.base.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

object ColorUtil {
    @JvmStatic
    fun getColor(color: String?): String? {
        // Both null and empty give null, while "FF0000" becomes "#FF0000".
        if (color == null || color.isEmpty()) {
            return null
        }
        return if (!color.startsWith("#")) {
            "#$color"
        } else color
    }

    @JvmStatic
    fun parseColor(color: String?): Int {
        return parseColor(color, Color.BLACK)
    }

    @JvmStatic
    fun parseColor(color: String?, defaultColor: Int): Int {
        if (color == null) return defaultColor
        return try {
            if (!color.startsWith("#")) {
                Color.parseColor("#$color")
            } else {
                Color.parseColor(color)
            }
        } catch (e: Exception) {
            // Color.parseColor throws on unknown formats, so input such as "zz" returns
            // defaultColor.
            defaultColor
        }
    }

    @JvmStatic
    fun setShapeColor(view: View?, color: String?) {
        view?.let {
            val background = it.background ?: return
            if (background is GradientDrawable) {
                background.setColor(
                    parseColor(color ?: "#0D000000")
                )
            }
        }
    }
}
