/*
 * Reads an Android system property through the hidden SystemProperties.get method. It returns the
 * given default whenever the value is empty or the call fails.
 */
package cn.ralneza.android.core.base.util.deviceutils

import android.annotation.SuppressLint
import android.text.TextUtils

object SystemUtils {

    @SuppressLint("PrivateApi")
    fun getSystemProperties(property: String, defaultValue: String): String
            = try {
        var value: String = defaultValue
        with(Class.forName("android.os.SystemProperties")) {
            // Inside with, this is the Class object, passed as the receiver of the static get. An
            // empty result leaves value at the default.
            getDeclaredMethod("get", String::class.java).invoke(this, property).let { (it as String).takeIf { !TextUtils.isEmpty(it) }?.let {
                value = it
            } }
        }
        value
    } catch (e: Throwable) {
        e.printStackTrace()
        defaultValue
    }
}
