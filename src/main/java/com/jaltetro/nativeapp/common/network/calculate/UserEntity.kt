/*
 * User record whose optional fields have defaults for omitted constructor arguments.
 */
package com.jaltetro.nativeapp.common.network.calculate

data class UserEntity(
    val id: Int,
    val ucId: Int,
    val gender: Int? = 0,
    val head: String? = "",
    val name: String? = "小宝贝"
)
