package com.jaltetro.biz.market.cache

/**
 * 用户标签
 */
data class UserTags(
    /*** VIP激活方式 ***/
    val vipActivateWay: String?,
    /*** 用户vip等级 ***/
    val userVipLevel: String?,
    /*** 登录态 ***/
    val loginState: String?,
    /*** 用户学习状态 ***/
    val userStudyStatus: String?,
    /*** vip状态 ***/
    val userVipState: String?,
    /*** abtag ***/
    val abTag: String?,
)
