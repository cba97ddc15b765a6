package com.jaltetro.biz.config_center.bean

/**
 * The config centre's answer: a code, its message and the data.
 */
data class ConfigResponseBean<T>(
    val code: String?,
    val message: String?,
    val data: T
) {

    /**
     * Only the exact code "SUCCESS" counts as success.
     */
    fun isSuccess(): Boolean = "SUCCESS" == code
}
