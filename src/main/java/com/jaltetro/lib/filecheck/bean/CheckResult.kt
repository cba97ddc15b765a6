/*
 * Outcome of a file check, where NO is kept apart from ERR.
 */
package com.jaltetro.lib.filecheck.bean

/**
 * 文件校验结果：通过、不通过、无校验规则
 */
enum class CheckResult {
    SUCCESS,
    ERR,
    NO
}
