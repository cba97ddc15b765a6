/*
 * Only the numeric id is required; every other profile field may be null.
 */
package com.jaltetro.biz.login.api.response

data class BabyInfoBean(
    val id: Long,
    val sex: Int?,
    val nickname: String?,
    val avatar: String?,
    val avatarUrl: String?,
    val birthday: String?,
    val grade: Int?,
)
