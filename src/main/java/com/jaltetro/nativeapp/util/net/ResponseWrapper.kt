package com.jaltetro.nativeapp.util.net

/**
 * Response envelope; isSuccess() is true only when code is exactly "SUCCESS", so the client-built
 * "ERROR" counts as a failure.
 */
data class ResponseWrapper<T>(
    val code: String,
    val message: String,
    val dataCdn: Any? = null,
    val data: T? = null
) {
    fun isSuccess(): Boolean {
        return code == "SUCCESS"
    }
}
