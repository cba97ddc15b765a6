/*
 * Reads the device IMEI and IMSI through PhoneUtils. Any exception, such as a SecurityException
 * when permission is missing, is logged and an empty string is returned instead.
 */
package cn.ralneza.android.core.base.util.ktx

import android.annotation.SuppressLint
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PhoneUtils

/**
 * The annotation only silences lint; a missing permission surfaces at runtime and is caught below.
 */
@SuppressLint("MissingPermission")
fun getSafeIMEI(): String {
    return try {
        PhoneUtils.getIMEI()
    } catch (e: Exception) {
        LogUtils.e("错误信息：${e.localizedMessage}")
        ""
    }
}

@SuppressLint("MissingPermission")
fun getSafeIMSI(): String {
    return try {
        PhoneUtils.getIMSI()
    } catch (e: Exception) {
        LogUtils.e("错误信息：${e.localizedMessage}")
        ""
    }
}
