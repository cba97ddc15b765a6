/*
 * Shape of the remote upgrade config, in which every field may be absent.
 */
package cn.ralneza.jaltetro.android.common.upgrade.ab

data class UpgradeInfo(
    val version: String?,
    val forceUpdate: Boolean?,
    val message: String?,
    val code: Int?
)
