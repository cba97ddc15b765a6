/*
 * Holds the key names of application meta-data entries and reads their values as strings with
 * getMetadataValue; BaseJsInterface uses it for WECHAT_KEY.
 */
package com.jaltetro.biz.webview.utils

import android.content.pm.PackageManager

import com.blankj.utilcode.util.l0

object ManifestDataTool {

    const val UMENG_APPKEY = "UMENG_APPKEY"
    const val UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET"
    const val PRODUCT_KEY = "PRODUCT_KEY"
    const val PRODUCT_SECRET_KEY = "PRODUCT_SECRET_KEY"
    const val BUGLY_RELEASE_APP_ID = "BUGLY_RELEASE_APP_ID"
    const val BUGLY_DEBUG_APP_ID = "BUGLY_DEBUG_APP_ID"
    /**
     * READ_PACKAGE and WRITING_PACKAGE hold package-style names rather than meta-data keys.
     */
    const val READ_PACKAGE = "com.shusheng.JalteTro"
    const val WRITING_PACKAGE = "com.jj.writing"
    const val WECHAT_KEY = "WECHAT_KEY"
    const val QQ_KEY = "QQ_KEY"
    const val XUNFEI_KEY = "XUNFEI_KEY"
    const val WEB_APP_FROM = "WEB_APP_FROM"
    const val SENSOR_LOB = "SENSOR_LOB"
    const val SENSOR_APP_NAME = "SENSOR_APP_NAME"

    /**
     * 获取Manifest.xml application meta-data标签值
     */
    fun getMetadataValue(key: String, defaultValue: String? = null): String? {
        try {
            val packageManager = l0.a().packageManager
            val applicationInfo = packageManager.getApplicationInfo(l0.a().packageName, PackageManager.GET_META_DATA)
            // Values go through toString, so an integer entry such as 12345 comes back as "12345".
            val valueObj = applicationInfo.metaData[key]
            if (null != valueObj) {
                return valueObj.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached for a missing key or any failure; this returns null when no default is passed.
        return defaultValue
    }
}
