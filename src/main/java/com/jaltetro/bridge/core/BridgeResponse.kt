/*
 * Generic bridge reply; success depends only on code equaling 200, which is also the default.
 */
package com.jaltetro.bridge.core

data class BridgeResponse<T>(val code: Int = 200, val message: String? = null, val data: T? = null) {
    fun isFailure(): Boolean = code != 200
    fun isSuccess(): Boolean = code == 200
}
