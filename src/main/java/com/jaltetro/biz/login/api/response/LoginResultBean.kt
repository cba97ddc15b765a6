/*
 * Groups the other response beans into one result; every part, including bindStatus, defaults to
 * null, so a payload carrying only some parts still constructs.
 */
package com.jaltetro.biz.login.api.response

data class LoginResultBean(
    val bindInfo: BindInfoBean? = null,
    val userInfo: UserInfoBean? = null,
    val babyInfo: BabyInfoBean? = null,
    val userPointsInfo: UserPointInfoBean? = null,
    val userExtInfo: UserExtInfoBean? = null,
    val bindStatus: Int? = null,
    val authInfo: AuthInfoBean? = null
)
