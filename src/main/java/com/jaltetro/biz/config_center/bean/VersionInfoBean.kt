/*
 * Exposes the first version-update response through IVersionBean, deriving its values from
 * updateType and url.
 */
package com.jaltetro.biz.config_center.bean

data class VersionInfoBean(
    val id: Int?,
    val applicationId: Int?,
    val name: String?,
    val remark: String?,
    val platform: String?,
    val channel: String?,
    val updateType: VersionUpdateType?,
    val url: String?,
) : IVersionBean {
    override val desc: String?
        get() = updateType?.dsc

    override val updateUrl: String?
        get() = url

    /**
     * Forced only when updateType.value is 1; a null updateType or value gives false.
     */
    override val isForceUpdate: Boolean
        get() = updateType?.value == 1
    /**
     * Always reports an update, whatever the response holds.
     */
    override val isUpdate: Boolean
        get() = true
}
