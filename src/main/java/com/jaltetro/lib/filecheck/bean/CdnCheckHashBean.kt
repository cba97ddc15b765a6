/*
 * Says how a file is checked: policy switches checking on, and type picks the algorithm.
 */
package com.jaltetro.lib.filecheck.bean

import java.util.Locale

/**
 * Type is matched exactly and case-sensitively; any other value, including null, maps to
 * TYPE_UNKNOWN.
 */
data class CdnCheckHashBean(val policy: String?, val type: String?, val key: String?) {

    /**文件校验类型*/
    val fileType: FileCheckType
        get() = when (type) {
            "crc64ecma" -> FileCheckType.TYPE_CRC64
            "md5" -> FileCheckType.TYPE_MD5
            else -> FileCheckType.TYPE_UNKNOWN
        }

    /**是否校验*/
    val isVerify: Boolean
        get() {
            // Policy is lowercased first, so "Verify" also enables checking; a null policy gives
            // false.
            return "verify" == policy?.lowercase(Locale.getDefault())
        }
}
