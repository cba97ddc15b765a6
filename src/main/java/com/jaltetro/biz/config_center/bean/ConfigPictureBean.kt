/*
 * One picture entry from config data; every field may be null.
 */
package com.jaltetro.biz.config_center.bean

data class ConfigPictureBean(
    val uid: String?,
    val url: String?,
    val type: String?,
    val status: String?
)
