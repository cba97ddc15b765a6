/*
 * Pins a Resources font scale to 1.0 so text does not follow the system font scale.
 * constraintFontAndScreen also resets densityDpi to the display's initial density, which it reads
 * through reflection into WindowManagerGlobal's window manager service, with -1 meaning
 * unavailable. When the density changes, it recomputes smallestScreenWidthDp from that density.
 * The configuration is pushed through updateConfiguration only when a field actually changed.
 */
package cn.ralneza.android.core.base.util

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics

object FontUtil {

    /**
     * 用于手动设置 fontScale的时候，给系统赋值
     */
    private const val FONT_SCALE = 1.0f

    /**
     * 通过反射方式获取默认的density，失败时返回-1.
     */
    private val defaultDisplayDensity: Int
        @SuppressLint("SoonBlockedPrivateApi")
        get() {
            var defaultDensity = -1
            try {
                val clz = Class.forName("android.view.WindowManagerGlobal")
                // getWindowManagerService is static, so the receiver passed to invoke is ignored.
                // getInitialDisplayDensity is then called for display id 0.
                var method = clz.getMethod("getWindowManagerService")
                method.isAccessible = true
                var windowManagerService = method.invoke(clz)
                method = windowManagerService::class.java.getMethod(
                    "getInitialDisplayDensity",
                    Integer.TYPE
                )
                method.isAccessible = true
                val result = method.invoke(windowManagerService, 0)
                defaultDensity = result as Int
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return defaultDensity
        }

    /**
     * @return 屏幕宽高中较小的像素值
     */
    private val screenWidth: Int
        get() {
            // Returns the shorter side in pixels, because smallestScreenWidthDp is defined on the
            // shorter side.
            val widthPixels = Resources.getSystem().displayMetrics.widthPixels
            return Resources.getSystem().displayMetrics.heightPixels.coerceAtMost(widthPixels)
        }

    private fun getSmallDpi(density: Int): Int {
        // Pixels are scaled by DENSITY_DEFAULT / density. Density 480 turns a 1080 px short side
        // into 360 dp.
        return screenWidth * DisplayMetrics.DENSITY_DEFAULT / density
    }

    /**
     * 固定字体缩放，并恢复默认的 density
     * @param resources resources
     */
    fun constraintFontAndScreen(resources: Resources?) {
        if (resources == null) return
        val configuration = resources.configuration
        var isChanged = false
        if (resources.configuration.fontScale != FONT_SCALE) {
            configuration.fontScale = FONT_SCALE
            isChanged = true
        }
        val defaultDensity = defaultDisplayDensity
        // A value of -1 means the reflection failed, so the density is left untouched. Whenever
        // densityDpi is replaced, smallestScreenWidthDp is recomputed with the same density so the
        // two stay consistent.
        if (defaultDensity != resources.configuration.densityDpi && defaultDensity != -1) {
            configuration.densityDpi = defaultDensity
            configuration.smallestScreenWidthDp = getSmallDpi(defaultDensity)
            isChanged = true
        }
        // updateConfiguration runs only when the font scale or the density was changed.
        if (isChanged) {
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    /**
     * 固定字体缩放
     *
     */
    fun constraintFontSize(resources: Resources?) {
        resources ?: return
        val configuration = resources.configuration
        if (resources.configuration.fontScale != FONT_SCALE) {
            configuration.fontScale = FONT_SCALE
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
