package com.jaltetro.nativeapp.common.network.calculate

/**
 * 会员权限
 * @property expireTime 到期时间
 * @property moduleType 会员类型
 * @property moduleValue 会员权益值
 * @property privilegeType 权益类型
 * @property validType 生效类型
 */
data class UserPrivilegeEntity(
    val expireTime: Long = 0,
    val moduleType: Int = 0,
    val moduleValue: Int = 0,
    val privilegeType: Int = 0,
    val validType: Int = 0,
)
