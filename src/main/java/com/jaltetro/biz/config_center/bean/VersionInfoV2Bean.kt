/*
 * Exposes the v2 update-check response through IVersionBean, keeping raw fields private behind
 * getters.
 */
package com.jaltetro.biz.config_center.bean

data class VersionInfoV2Bean(
    private val update: Boolean?,
    private val resourceUrl: String?,
    private val forceUpdate: Boolean?,
    private val message: String?,
    val clearList: List<String>,
    val version: String?
): IVersionBean {
    override val desc: String?
        get() = message

    override val updateUrl: String?
        get() = resourceUrl

    /**
     * A null flag counts as false, so only an explicit true forces an update.
     */
    override val isForceUpdate: Boolean
        get() = forceUpdate == true

    /**
     * Likewise, null update means no update.
     */
    override val isUpdate: Boolean
        get() = update == true
}
