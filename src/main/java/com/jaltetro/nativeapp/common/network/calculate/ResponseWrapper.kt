/*
 * Generic envelope in which success means code equals exactly "SUCCESS".
 */
package com.jaltetro.nativeapp.common.network.calculate

data class ResponseWrapper<T>(
    val code: String,
    val message: String,
    val dataCdn: Any? = null,
    val data: T? = null
) {
    val isSuccess: Boolean
        get() = "SUCCESS" == code
}
