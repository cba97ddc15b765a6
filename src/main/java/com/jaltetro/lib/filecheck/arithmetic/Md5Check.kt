/*
 * Checks a file against an expected MD5 string, returning false for null or empty arguments or a
 * missing file.
 */
package com.jaltetro.lib.filecheck.arithmetic

import com.blankj.utilcode.util.EncryptUtils

import java.io.File

object Md5Check : ICheck {
    override fun check(expect: String?, path: String?): Boolean {
        if (expect.isNullOrEmpty()) return false
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        if (!file.exists()) return false
        val md5Value = EncryptUtils.encryptMD5File2String(file)
        // Case is ignored, so upper- or lowercase hex both match.
        return md5Value.equals(expect, true)
    }
}
