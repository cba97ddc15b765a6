/*
 * Checksum kinds a file check can name: CRC64, MD5 or unknown.
 */
package com.jaltetro.lib.filecheck.bean

/**
 * 文件校验类型
 */
enum class FileCheckType {
    TYPE_CRC64,
    TYPE_MD5,
    TYPE_UNKNOWN
}
