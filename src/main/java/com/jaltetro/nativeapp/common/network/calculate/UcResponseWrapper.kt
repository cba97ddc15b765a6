/*
 * Envelope keyed on an integer status, where only status 200 counts as success.
 */
package com.jaltetro.nativeapp.common.network.calculate

data class UcResponseWrapper<T>(
    val status: Int,
    val info: String,
    val dataVersion: String? = null,
    val data: T? = null
) {
    val isSuccess: Boolean
        get() = 200 == status
}
