/*
 * Holds commonOpenUid and a newUser flag; both may be null and neither has a default.
 */
package com.jaltetro.biz.login.api.response

data class UserExtInfoBean(
    val commonOpenUid: String?,
    val newUser: Boolean?
)
