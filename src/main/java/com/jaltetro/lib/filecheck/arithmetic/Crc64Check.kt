/*
 * Checks a file against an expected CRC-64 string. Null or empty arguments, or a missing file,
 * give false; otherwise the computed value is compared ignoring case.
 */
package com.jaltetro.lib.filecheck.arithmetic

import com.blankj.utilcode.util.LogUtils
import com.jaltetro.lib.filecheck.ktx.getCrc64

import java.io.File
import java.io.IOException

object Crc64Check : ICheck {
    @Throws(IOException::class)
    override fun check(expect: String?, path: String?): Boolean {
        if (expect.isNullOrEmpty()) return false
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        if (!file.exists()) return false
        // Read errors come out as IOException, not as false.
        val crc64Value = file.getCrc64()
        LogUtils.i("crc64: $crc64Value")
        return crc64Value.equals(expect, true)
    }
}
