package cn.ralneza.android.core.base.util.ktx

import android.annotation.SuppressLint
import com.blankj.utilcode.util.l_2
import utils.PhoneHelper

@SuppressLint("MissingPermission")
fun getSafeIMEI(): String {
    // Any Exception from the lookup is logged and becomes an empty string.
    return try {
        PhoneHelper.getIMEI()
    } catch (e: Exception) {
        l_2.k("错误信息：${e.localizedMessage}")
        ""
    }
}

@SuppressLint("MissingPermission")
fun getSafeIMSI(): String {
    return try {
        PhoneHelper.getIMSI()
    } catch (e: Exception) {
        l_2.k("错误信息：${e.localizedMessage}")
        ""
    }
}
