/*
 * Generic response envelope; success means the code equals exactly "SUCCESS".
 */
package com.jaltetro.biz.common.hpm.net

data class ResponseWrapper<T>(
    val code: String,
    val message: String,
    val dataCdn: Any? = null,
    val data: T? = null
) {

    fun isSuccess(): Boolean {
        return "SUCCESS" == code
    }
}
