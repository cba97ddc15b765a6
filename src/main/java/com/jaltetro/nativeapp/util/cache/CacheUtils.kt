/*
 * Wraps one MMKV instance, opened with the id JOJO_CALCULATE in multi-process mode, as a key-value
 * store for app-wide flags and settings. Each getter names its key and the default returned when
 * that key was never written, and the matching setter encodes the value under the same key.
 * UserCache reads and writes the same instance through getCalculateMMKV. MMKV must be initialized
 * through initialize before the first access, because the lazy instance is created on that first
 * access.
 */
package com.jaltetro.nativeapp.util.cache

import android.content.Context
import com.jaltetro.lib.base.core.JoJoDevicesUtils
import com.tencent.mmkv.MMKV
import timber.log.Timber

object CacheUtils {
    private const val CALCULATE_KEY = "JOJO_CALCULATE"
    /**
     * Created lazily, so calling MMKV.initialize first is a precondition. Multi-process mode lets
     * other app processes read the same data.
     */
    private val mmkv by lazy { MMKV.mmkvWithID(CALCULATE_KEY, MMKV.MULTI_PROCESS_MODE) }

    @JvmStatic
    fun getCalculateMMKV(): MMKV = mmkv

    @JvmStatic
    fun initialize(context: Context) {
        MMKV.initialize(context)
    }

    @JvmStatic
    fun getEnvironment(): Int {
        // Returns 0 until switchEnvironment has stored a value.
        return getCalculateMMKV().decodeInt("ENVIRONMENT", 0)
    }

    @JvmStatic
    fun getDeviceId(): String {
        // This is not read from MMKV; it is delegated to JoJoDevicesUtils.
        return JoJoDevicesUtils.getUniqueDeviceId()
    }

    @JvmStatic
    fun getAgree(): Boolean {
        val temp = getCalculateMMKV().decodeBool("USER_AGREE", false)
        Timber.d("USER_AGREE = $temp")
        return temp
    }

    @JvmStatic
    fun getPrivacyVersion(): String? {
        // Returns null until privacyVersion has been called.
        return getCalculateMMKV().decodeString("PRIVACY_VERSION")
    }


    @JvmStatic
    fun cacheAgree(agree: Boolean = false) {
        getCalculateMMKV().encode("USER_AGREE", agree)
    }

    @JvmStatic
    fun getAccountLane(): String? {
        return getCalculateMMKV().decodeString("ACCOUNT_LANE_NAME")
    }

    @JvmStatic
    fun accountLane(lane: String? = null) {
        // A null lane removes the key, so getAccountLane returns null again instead of a stored
        // value.
        if (lane == null) {
            getCalculateMMKV().remove("ACCOUNT_LANE_NAME")
        } else {
            getCalculateMMKV().encode("ACCOUNT_LANE_NAME", lane)
        }
    }

    @JvmStatic
    fun privacyVersion(privacyVersion: String) {
        getCalculateMMKV().encode("PRIVACY_VERSION", privacyVersion)
    }

    @JvmStatic
    fun isCameraTips(): Boolean {
        return getCalculateMMKV().decodeBool("CAMERA_TIPS", false)
    }

    @JvmStatic
    fun cameraTips(tips: Boolean) {
        getCalculateMMKV().encode("CAMERA_TIPS", tips)
    }

    @JvmStatic
    fun switchEnvironment(tips: Int) {
        getCalculateMMKV().encode("ENVIRONMENT", tips)
    }

    /**是否升级了隐私政策 */
    @JvmStatic
    fun getPrivacyVersionUpgrade(): Boolean {
        return getCalculateMMKV().decodeBool("PRIVACY_VERSION_UPGRADE", false)
    }

    /**隐私政策升级 */
    @JvmStatic
    fun privacyVersionUpgrade(privacyVersionUpgrade: Boolean) {
        getCalculateMMKV().encode("PRIVACY_VERSION_UPGRADE", privacyVersionUpgrade)
    }

    /**是否提示过AbI64 */
    @JvmStatic
    fun getAbi64TipTimestamp(): Long {
        // 0 means no timestamp has been stored.
        return getCalculateMMKV().decodeLong("ABI_64_TIP", 0)
    }

    /**设置提示过AbI64 */
    @JvmStatic
    fun abi64TipTimestamp(tipTimestamp: Long) {
        getCalculateMMKV().encode("ABI_64_TIP", tipTimestamp)
    }

    /**
     * An absent key yields "", so callers can't tell a missing key from a stored empty string.
     */
    fun decodeString(key: String): String =
        getCalculateMMKV().decodeString(key) ?: ""

    fun encodeString(key: String, value: String) {
        getCalculateMMKV().encode(key, value)
    }

    // 上次申请通知权限时间 -1L -> 没有申请过
    fun getLastRequestNotifyPermissionTime(): Long {
        return getCalculateMMKV().decodeLong("KV_LAST_REQUEST_NOTIFY_PERMISSION_TIME", -1L)
    }

    fun setLastRequestNotifyPermissionTime(time: Long) {
        getCalculateMMKV().encode("KV_LAST_REQUEST_NOTIFY_PERMISSION_TIME", time)
    }

    // 自动安装应用包，第一次自动打开安装成功的应用检查版本标志
    fun isAppInstallFirstCheckNewVersion(): Boolean =
        getCalculateMMKV().decodeBool("KV_IS_APP_INSTALL_FIRST_CHECK_NEW_VERSION", true)

    /**
     * The flag reads true until this is called, and nothing here sets it back to true.
     */
    fun setNotAppInstallFirstCheckNewVersion() {
        getCalculateMMKV().encode("KV_IS_APP_INSTALL_FIRST_CHECK_NEW_VERSION", false)
    }

}
