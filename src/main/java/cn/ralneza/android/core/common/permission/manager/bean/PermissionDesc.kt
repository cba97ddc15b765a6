/*
 * Binds a feature key to one permission, with string resource ids for its name and description.
 */
package cn.ralneza.android.core.common.permission.manager.bean

import androidx.annotation.Keep
import androidx.annotation.StringRes

import cn.ralneza.android.core.common.permission.define.Permission

@Keep
data class PermissionDesc(val permission: Permission,  val key: String, @StringRes val name: Int,@StringRes val description: Int)
