/*
 * Reads screen size and class from the application's resources. Width and height are in pixels.
 */
package screen

import com.blankj.utilcode.util.Utils

/**
 * 屏幕尺寸
 */
object ScreenUtils {

    fun screenWidth(): Int = Utils.getApp().resources.displayMetrics.widthPixels

    fun screenHeight(): Int = Utils.getApp().resources.displayMetrics.heightPixels

    /**
     * 平板等大屏：最小宽度不小于 600dp
     */
    fun isLargeScreen(): Boolean = Utils.getApp().resources.configuration.smallestScreenWidthDp >= 600
}
