package com.jaltetro.biz.config_center.bean

/**
 * What the update dialog and the version checks read from either version answer.
 */
interface IVersionBean {
    val desc: String?
    val updateUrl: String?
    val isForceUpdate: Boolean
    val isUpdate: Boolean
}
