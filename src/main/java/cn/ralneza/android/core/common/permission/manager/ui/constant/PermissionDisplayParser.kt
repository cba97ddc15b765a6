/*
 * Maps each Permission to the drawables and localized texts shown for it in the permission UI.
 * Icons come from fixed when branches, while texts come from the first entry in
 * JoJoPermissionManager.permissionConfigList whose permission matches, resolved to a string
 * through the given Context.
 */
package cn.ralneza.android.core.common.permission.manager.ui.constant

import android.content.Context
import androidx.annotation.DrawableRes
import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.JoJoPermissionManager
import cn.ralneza.android.core.common.permission.manager.R

/**
 * 权限显示类
 */
object PermissionDisplayParser {

    @DrawableRes
    fun getDisplayIcon(permission: Permission): Int {
        // This when has no else branch and is used as a value, so it must cover every Permission;
        // a new Permission stops this compiling until it gets an icon here and in
        // getDisplayDetailIcon.
        return when (permission) {
            Permission.Microphone -> R.drawable.ic_microphone
            Permission.Camera -> R.drawable.ic_camera
            Permission.Album -> R.drawable.ic_storage
            Permission.Calendar -> R.drawable.ic_calender
        }
    }

    @DrawableRes
    fun getDisplayDetailIcon(permission: Permission): Int {
        return when (permission) {
            Permission.Microphone -> R.drawable.ic_microphone_detail
            Permission.Camera -> R.drawable.ic_camera_detail
            Permission.Album -> R.drawable.ic_storage_detail
            Permission.Calendar -> R.drawable.ic_calender_detail
        }
    }

    /**
     * If no config entry matches, firstOrNull yields null, getString is skipped and orEmpty
     * returns an empty string instead of throwing; with duplicate entries the first one in list
     * order wins. The three text getters below follow the same rule.
     */
    fun getDisplayName(permission: Permission, context: Context): String {
        return JoJoPermissionManager.permissionConfigList
                .firstOrNull { it.permission == permission }
                ?.run { context.getString(this.name) }.orEmpty()
    }

    fun getDisplayDesc(permission: Permission, context: Context): String {
        return JoJoPermissionManager.permissionConfigList
                .firstOrNull { it.permission == permission }
                ?.run { context.getString(this.desc) }.orEmpty()
    }

    fun getSettingDesc(permission: Permission, context: Context): String {
        return JoJoPermissionManager.permissionConfigList
                .firstOrNull { it.permission == permission }
                ?.run { context.getString(this.settingDesc) }.orEmpty()
    }

    fun getDetailDesc(permission: Permission, context: Context): String {
        return JoJoPermissionManager.permissionConfigList
                .firstOrNull { it.permission == permission }
                ?.run { context.getString(this.detailDesc) }.orEmpty()
    }
}
