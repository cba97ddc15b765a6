package com.jaltetro.nativeapp.util.net

/**
 * User payload; omitting gender, head or name yields 0, an empty string or a placeholder nickname.
 */
data class UserEntity(
  val id: Int,
  val ucId: Int,
  val gender: Int? = 0,
  val head: String? = "",
  val name: String? = "小宝贝",
)
