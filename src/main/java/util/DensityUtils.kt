package util

import android.content.res.Resources

object DensityUtils {

    /**
     * Pixels to density-independent pixels of the current screen, rounded to the nearest whole.
     */
    @JvmStatic
    fun pxToDp(px: Int): Int {
        return (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
