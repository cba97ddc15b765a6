/*
 * Pairs a Permission with a feature key, and @Keep protects it from code shrinking.
 */
package cn.ralneza.android.core.common.permission.bean

import androidx.annotation.Keep
import cn.ralneza.android.core.common.permission.define.Permission

@Keep
data class PermissionItem(
    val permission: Permission,
    val key: String,
)
