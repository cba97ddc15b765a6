/*
 * id and jojoId are required Long values, while avatarUrl, nickName and userHashId may be null.
 */
package com.jaltetro.biz.login.api.response

data class UserInfoBean(
    val id: Long,
    val avatarUrl: String?,
    val nickName: String?,
    val userHashId: String?,
    val jojoId: Long
)
