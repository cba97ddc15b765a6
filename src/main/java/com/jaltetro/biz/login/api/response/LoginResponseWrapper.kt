/*
 * Generic envelope where status, info and dataVersion accompany a payload of type T that defaults
 * to null.
 */
package com.jaltetro.biz.login.api.response

data class LoginResponseWrapper<T>(
    val status: Int?,
    val info: String?,
    val dataVersion: String?,
    val data: T? = null,
)
