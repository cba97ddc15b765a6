/*
 * Holds one nullable Int balance with no default, so callers must always pass it.
 */
package com.jaltetro.biz.login.api.response

data class UserPointInfoBean(
    val balance: Int?
)
