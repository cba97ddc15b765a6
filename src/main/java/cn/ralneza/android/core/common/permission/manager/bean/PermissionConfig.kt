/*
 * Pairs a permission with string resource ids for its name and for its short, detailed and
 * settings descriptions.
 */
package cn.ralneza.android.core.common.permission.manager.bean

import androidx.annotation.Keep
import androidx.annotation.StringRes

import cn.ralneza.android.core.common.permission.define.Permission

@Keep
data class PermissionConfig(val permission: Permission, @StringRes val name: Int, @StringRes val desc: Int, @StringRes val detailDesc: Int, @StringRes val settingDesc: Int)
