/*
 * Reports whether a stored flag applies to this build. It returns true only when the flag is set,
 * a stored version is non-empty, and the version at the end of Build.DISPLAY is equal to or newer
 * than the stored one.
 */
package cn.ralneza.android.core.base.util

import android.os.Build

object IsSeewoGrayDisable {

    /**
     * Compares dotted numbers part by part, with missing parts counted as 0: "1.2" vs "1.2.0"
     * gives 0, and "1.10" vs "1.9" gives 1. A part that isn't a number throws
     * NumberFormatException.
     */
    private fun compareVersions(version1: String, version2: String): Int {
        val v1Array = version1.split(".").map { it.toInt() }
        val v2Array = version2.split(".").map { it.toInt() }

        val maxLength = maxOf(v1Array.size, v2Array.size)

        for (i in 0 until maxLength) {
            val v1Part = v1Array.getOrElse(i) { 0 }
            val v2Part = v2Array.getOrElse(i) { 0 }

            when {
                v1Part > v2Part -> return 1
                v1Part < v2Part -> return -1
            }
        }

        return 0
    }

    // 从字符串中提取_V之后的版本号
    private fun extractVersionAfterV(version: String): String? {
        // 匹配模式：_V后面紧跟着数字和.，直到字符串结尾
        val pattern = """_V(\d+(\.\d+)*)$""".toRegex()
        // Example: "ABC_V2.3.1" gives "2.3.1"; a string with text after the digits gives null.
        return pattern.find(version)?.groupValues?.get(1)
    }

    operator fun invoke():Boolean{
        val k = UtilsStorage.me
        val disable = k.getSeewoGrayDisable()
        if(!disable) return false
        val kv_version = k.getSeewoGrayVersion()
        if(kv_version.isEmpty()) return false
        val build = Build.DISPLAY
        val version = extractVersionAfterV(build)
        if(version.isNullOrEmpty()) return false
        return compareVersions(version, kv_version) >= 0
    }
}
