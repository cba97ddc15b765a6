/*
 * Holds the host app and device details that RequestParamBuilder copies into request parameters.
 * appKey, platForm and osVersion are set once at construction and can be reassigned. versionName
 * and versionCode query the PackageManager on every read and fall back to "-1" or -1 when the
 * lookup throws or yields null.
 */
package com.sysaro.push.core.internal.data

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

class HostAppInfo(val context: Context) {
    /** 宿主app唯一标识 **/
    var appKey = context.packageName

    /** app版本名称 **/
    val versionName: String
        get() {
            return try {
                val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(context.packageName, 0)
                packageInfo?.versionName ?: "-1"
            } catch (e: Exception) {
                "-1"
            }
        }

    /** app版本码**/
    val versionCode: Int
        get() {
            return try {
                val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(context.packageName, 0)
                packageInfo?.versionCode ?: -1
            } catch (e: Exception) {
                -1
            }
        }


    /** 操作系统平台 **/
    var platForm = "Android"
    /** 操作系统版本 **/
    var osVersion = Build.VERSION.SDK_INT

}
