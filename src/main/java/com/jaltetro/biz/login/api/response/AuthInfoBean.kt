/*
 * Holds an auth token that may be null, so callers must check it before use.
 */
package com.jaltetro.biz.login.api.response

data class AuthInfoBean(
    val authToken: String?
)
