/*
 * Wraps an API response with a code, messages and optional data; isSuccess is true only for the
 * exact code SUCCESS.
 */
package com.jaltetro.biz.market.net

data class ResponseWrapper<T>(
    val code: String,
    val message: String,
    val subCode: String? = null,
    val subMessage: String? = null,
    val dataCdn: Any? = null,
    val data: T? = null
) {

    fun isSuccess(): Boolean {
        return "SUCCESS" == code
    }
}
