/*
 * Helpers for the upgrade flow. One checks a file against an expected MD5 given as hex or Base64,
 * and the other orders two dot-separated numeric version strings.
 */
package cn.ralneza.jaltetro.android.common.upgrade.utils

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.EncodeUtils

fun checkFileMd5(newFile: String, md5: String): Boolean {
    var result = false
    if (FileUtils.isFileExists(newFile)) {
        val oldMd5 = FileUtils.getFileMD5ToString(newFile)
        // Only the expected value is uppercased before it is compared with the library's hex
        // digest.
        if (oldMd5 == md5.uppercase()) {
            result = true
        } else {
            // 再按 base64 编码后的 md5 比较一次
            val newMd5 = EncodeUtils.base64Encode2String(FileUtils.getFileMD5(newFile)).uppercase()
            if (newMd5 == md5.uppercase()) result = true
        }
    }
    return result
}

/**
 * 版本比较版本号比较 返回1==>nowVersion>newVersion 0==>nowVersion==newVersion -1==>nowVersion<newVersion
 */
fun compare(nowVersion: String, newVersion: String): Int {
    val versions1 = nowVersion.split("\\.".toRegex()).toTypedArray()
    val versions2 = newVersion.split("\\.".toRegex()).toTypedArray()

    val maxLength = versions1.size.coerceAtLeast(versions2.size)
    val num1 = IntArray(maxLength)
    val num2 = IntArray(maxLength)

    // Missing parts stay 0, so "1.0" equals "1". For "1.2" against "1.10", the first parts match,
    // then 2 < 10 returns -1. Every part must parse as an integer, or Integer.valueOf throws.
    for (i in 0..<maxLength) {
        if (i < versions1.size) {
            num1[i] = Integer.valueOf(versions1[i])
        }
        if (i < versions2.size) {
            num2[i] = Integer.valueOf(versions2[i])
        }
        if (num1[i] > num2[i]) {
            return 1
        } else if (num1[i] < num2[i]) {
            return -1
        }
    }
    return 0
}
