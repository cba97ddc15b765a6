/*
 * Contract for checking the file at a path against an expected digest string.
 */
package com.jaltetro.lib.filecheck.arithmetic

/**
 * 文件校验
 */
interface ICheck {
    fun check(expect: String?, path: String?): Boolean
}
