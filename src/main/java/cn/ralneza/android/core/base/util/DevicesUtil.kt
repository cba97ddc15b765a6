/*
 * Groups device checks that compare Build manufacturer, brand and model with fixed names, together
 * with orientation and screen-size checks used to choose layouts. isDevices matches either brand
 * or manufacturer, and several flags build on it. isLandscape first uses the hosting Activity's
 * requested orientation, then compares decor-view width and height, with DeviceFlags supplying
 * fallback sizes when the view has no size yet. isCompatPortrait and isDisplayLandscapeMode
 * measure the display rather than the window.
 */
package cn.ralneza.android.core.base.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import androidx.core.hardware.display.DisplayManagerCompat
import com.blankj.utilcode.util.l
import device.DeviceFlags

/**
 * 特定设备与方法封装
 */
object DevicesUtil {

    /**
     * isDisplayLandscapeMode compares the shorter screen side in dp with this value and the longer
     * side with SCREEN_WIDTH_DP, whichever of them is the width.
     */
    private const val SCREEN_Height_DP = 480
    private const val SCREEN_WIDTH_DP = 550

    // 应用宽度小于屏幕物理宽度的该比例时视为兼容竖屏
    private const val WIDTH_FACTOR = 0.75

    /**
     * isLandscape(Context) maps requestedOrientation values in this list straight to portrait. A
     * value in neither list falls back to the layout comparison.
     */
    private val portraitConfigs = listOf(
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
    )

    /**
     * This is also the only set isLandscape(Int) accepts, so SENSOR, UNSPECIFIED and similar
     * values count as not landscape there.
     */
    private val landscapeConfigs = listOf(
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    )

    @Suppress("DEPRECATION")
    val isBBKDevices: Boolean
        get() = Build.MANUFACTURER.equals("EEBBK", true)

    val isBBKK5Devices: Boolean // BBK 双面屏
        get() = Build.MANUFACTURER.equals("EEBBK", true) && Build.MODEL.equals("K5", true)

    val isBBKS6Devices: Boolean // BBK 可升降相机
        get() = Build.MANUFACTURER.equals("EEBBK", true) && Build.MODEL.equals("S6", true)

    val isAlpsKimiM7Devices: Boolean
        get() = Build.MANUFACTURER.equals("alps", true) &&
            Build.MODEL.equals("kimi M7", true)

    /**
     * 需要使用 自定义摄像头 TextureView 的设备
     *
     * @return
     */
    val isUseTextureViewDevices: Boolean
        get() = isSeewoDevices || isDevices("nextclass.ai")

    val isIdentifySpecialDevices: Boolean
        get() = isLenovoNewDevices

    val isLenovoNewDevices: Boolean
        get() = Build.MODEL.equals("Lenovo TB-J606F", true)

    @Suppress("UselessCallOnNotNull")
    private fun getContextActivity(context: Context?): Activity? {
        return when {
            context is Activity -> context
            context is ContextWrapper -> {
                getContextActivity(
                    context.baseContext
                )
            }

            else -> null
        }
    }

    /**
     * Reads a system property through reflection on SystemProperties.get(key, default). Any
     * reflection failure gives an empty string, not defaultValue.
     */
    private fun sysProperty(key: String, defaultValue: String): String {
        return runCatching {
            val clazz = Class.forName("android.os.SystemProperties")
            val get = clazz.getMethod("get", String::class.java, String::class.java)
            get.invoke(clazz, key, defaultValue) as String
        }.getOrNull().orEmpty()
    }

    /**
     * 兼容方式获取高度，取不到时使用兜底高度
     *
     * @param context
     * @return
     */
    fun getAppHeightCompat(context: Context?): Int {
        // The height is 0 when there is no Activity or when the decor view has not been laid out
        // yet. Both cases use DeviceFlags.fallbackHeight().
        val height = getContextActivity(context)?.window?.decorView?.height ?: 0
        return if (height <= 0) DeviceFlags.fallbackHeight() else height
    }

    /**
     * 兼容方式获取宽度，取不到时使用兜底宽度
     *
     * @param context
     * @return
     */
    fun getAppWidthCompat(context: Context?): Int {
        // Same rule as the height: no Activity or a zero width means DeviceFlags.fallbackWidth().
        val width = getContextActivity(context)?.window?.decorView?.width ?: 0
        return if (width <= 0) DeviceFlags.fallbackWidth() else width
    }

    /**
     * Picks the landscape or portrait dimension using isDisplayLandscapeAndDevicesLandscape. If
     * that check or the landscape lookup throws, it reads the portrait dimension instead.
     */
    fun getLandDp(context: Context?, landDpId: Int, portDpId: Int): Float {
        if (context == null) {
            return 0f
        }
        return try {
            if (isDisplayLandscapeAndDevicesLandscape(context)) {
                context.resources.getDimension(landDpId)
            } else {
                context.resources.getDimension(portDpId)
            }
        } catch (ignore: Throwable) {
            context.resources.getDimension(portDpId)
        }
    }

    /**
     * 应用宽度明显小于屏幕物理宽度时，视为兼容竖屏
     *
     * @param activity
     * @param appWidth 应用宽度，不大于 0 时使用屏幕宽度
     * @return
     */
    fun isCompatPortrait(activity: Activity?, appWidth: Int = 0): Boolean {
        // Only pad devices with an Activity are measured; every other case returns false.
        // Picture-in-picture on API 24+ also returns false before any measuring.
        if (DeviceFlags.isPadDevice() && activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode) {
                return false
            }
            val displays = DisplayManagerCompat.getInstance(activity).displays
            if (displays.isNotEmpty()) {
                val display = displays[0]
                if (display != null) {
                    val rect = Rect()
                    display.getRectSize(rect)
                    // An appWidth of 0 or less uses the width from the first display's
                    // getRectSize. For example, a physical width of 2560 gives a threshold of
                    // 1920, so an app 1280 wide counts as compat portrait and one 2000 wide does
                    // not.
                    val width = if (appWidth <= 0) rect.width() else appWidth
                    val physicalWidth = display.mode.physicalWidth
                    l.s("当前应用宽度：$width,当前屏幕宽度:$physicalWidth")
                    if (width < physicalWidth * WIDTH_FACTOR) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The match ignores case, so "Seewo" and "SEEWO" both count, on either brand or manufacturer.
     */
    fun isDevices(deviceName: String): Boolean {
        return Build.BRAND.equals(
            deviceName,
            true
        ) || Build.MANUFACTURER.equals(deviceName, true)
    }

    /**
     * 将传感器横屏、反向横屏统一为横屏
     *
     * @param orientation
     * @return
     */
    @SuppressLint("InlinedApi")
    fun getOrientationFixed(orientation: Int): Int {
        // Reverse and sensor landscape collapse to LANDSCAPE. User landscape and every other value
        // pass through unchanged.
        return when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            else -> orientation
        }
    }

    val isG25Devices: Boolean
        get() = Build.MODEL.equals("G25", true)

    val isReadBoyDevices: Boolean
        get() = isDevices("READBOY")

    val isBlueBerryDevices: Boolean
        get() = Build.MODEL.equals("X-01", true)

    /**
     * 是否为桌面学习设备
     *
     * @return
     */
    val isDesktopStudyDevices: Boolean
        get() {
            // nextclass.ai is matched on brand or manufacturer, while TC01-E is matched on model.
            val isClassDevices = isSeewoDevices || isDevices("nextclass.ai")
            val isStudyDevices = Build.MODEL.equals("TC01-E", true) || isAlpsKimiM7Devices
            return isClassDevices || isStudyDevices
        }

    /**
     * 是否为希沃设备
     */
    val isSeewoDevices: Boolean
        get() = isDevices("seewo") && !IsSeewoGrayDisable.invoke()

    /**
     * 拍照需要特殊处理的设备
     *
     * @return
     */
    val isTakePhotoSpecialDevices: Boolean
        get() = Build.MODEL.equals("WGR-W09", true)

    /**
     * 屏幕较长边不小于 SCREEN_WIDTH_DP 且较短边不小于 SCREEN_Height_DP 时视为横屏展示模式
     *
     * @return
     */
    fun isDisplayLandscapeMode(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Dividing pixels by density gives dp. For example, 2000x1200 px at density 2.0 is
        // 1000x600 dp; the longer side 1000 is at least 550 and the shorter 600 is at least 480,
        // so the result is true. Sorting the sides makes the check independent of orientation.
        context.resources?.displayMetrics?.let {
            val widthDp = it.widthPixels / it.density
            val heightDp = it.heightPixels / it.density
            val largestW = heightDp.coerceAtLeast(widthDp)
            val smallestW = heightDp.coerceAtMost(widthDp)
            if (largestW >= SCREEN_WIDTH_DP &&
                smallestW >= SCREEN_Height_DP
            ) {
                return true
            }
        }
        return false
    }

    val isNextClassAiDevices: Boolean
        get() = isDevices("nextclass.ai")

    /**
     * 是否是需要特殊处理方向的设备
     *
     * @return
     */
    fun isOrientationSpecialDevices(): Boolean {
        return isBBKK5Devices
    }

    /**
     * 是否为升降摄像头设备
     *
     * @return
     */
    fun isRetractableCameraDevices(): Boolean {
        return isBBKS6Devices
    }

    /**
     * 是否开启横屏灰度
     *
     * @param context
     * @return
     */
    fun isPadLandWithGray(context: Context?): Boolean {
        // Only a stored landGray value of 1 enables this, and the context argument is not read.
        return UtilsStorage.me.landGray == 1
    }

    /**
     * Counts as vivo on a manufacturer or brand match, or when ro.vivo.os.version is non-empty.
     * sysProperty's empty result on failure therefore means not vivo.
     */
    val isVivo: Boolean
        get() = Build.MANUFACTURER.equals("VIVO", true) ||
            Build.BRAND.equals("VIVO", true) || !TextUtils.isEmpty(
            sysProperty(
                "ro.vivo.os.version",
                ""
            )
        )

    fun isXiaomi(): Boolean {
        return isDevices("xiaomi") || isDevices("redmi")
    }

    fun isLandscape(orientation: Int?): Boolean {
        // Null and any value outside landscapeConfigs return false.
        if (orientation != null) {
            return landscapeConfigs.contains(orientation)
        }
        return false
    }

    /**
     * 是否是横屏
     * 优先根据 Activity 请求的方向判断，无法确定时使用布局宽高判断
     *
     * @return
     */
    fun isLandscape(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        getContextActivity(
            context
        )?.let {
            // An explicit portrait or landscape request from the Activity decides directly. Other
            // requests, and the no-Activity path below, compare decor width with height.
            return when (it.requestedOrientation) {
                in portraitConfigs -> false

                in landscapeConfigs -> true

                else -> isLandscapeWithLayout(context)
            }
        }
        return isLandscapeWithLayout(context)
    }

    /**
     * 使用 layout 方式判断是否为横屏
     *
     * @return
     */
    private fun isLandscapeWithLayout(context: Context?): Boolean {
        // Equal width and height count as portrait.
        return getAppWidthCompat(context) > getAppHeightCompat(context)
    }

    /**
     * 使用 configuration 方式判断是否为横屏
     *
     * @param context
     * @return
     */
    fun isLandscapeWithConfiguration(context: Context?): Boolean {
        // Compares the configuration's screenWidthDp with screenHeightDp. A null resources or
        // configuration falls back to the layout comparison.
        return context?.resources?.configuration?.let {
            val screenHeightDp = context.resources?.configuration?.screenHeightDp
                ?: return isLandscapeWithLayout(context)
            it.screenWidthDp > screenHeightDp
        } ?: isLandscapeWithLayout(context)
    }

    /**
     * 页面展示 横屏，且 设备为 横屏设备
     *
     * @return
     */
    fun isDisplayLandscapeAndDevicesLandscape(context: Context?): Boolean {
        // Both the stored landGray flag and DeviceFlags.isLandscapeDevice() must hold. getLandDp
        // uses this result to choose its landscape dimension.
        return isPadLandWithGray(context) && DeviceFlags.isLandscapeDevice()
    }
}
