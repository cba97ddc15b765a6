/*
 * An update kind as name, number and text; VersionInfoBean treats value 1 as forced.
 */
package com.jaltetro.biz.config_center.bean

data class VersionUpdateType(
    val name: String?,
    val value: Int?,
    val dsc: String?
)
