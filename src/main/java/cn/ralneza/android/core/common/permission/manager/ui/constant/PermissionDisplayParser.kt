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

    /**
     * No else branch: this when is an expression, so adding a Permission value fails to compile
     * until it gets an icon here.
     */
    @DrawableRes
    fun Permission.getDisplayIcon(): Int {
        return when (this) {
            Permission.Microphone -> R.drawable.ic_microphone
            Permission.Camera -> R.drawable.ic_camera
            Permission.Album -> R.drawable.ic_storage
            Permission.Calendar -> R.drawable.ic_calender
        }
    }

    @DrawableRes
    fun Permission.getDisplayDetailIcon(): Int {
        // Same exhaustive mapping as getDisplayIcon, but for the detail drawables.
        return when (this) {
            Permission.Microphone -> R.drawable.ic_microphone_detail
            Permission.Camera -> R.drawable.ic_camera_detail
            Permission.Album -> R.drawable.ic_storage_detail
            Permission.Calendar -> R.drawable.ic_calender_detail
        }
    }

    /**
     * Uses the first config whose permission matches. If none matches, it returns an empty string
     * instead of null.
     */
    fun Permission.getDisplayName(context: Context): String {
        val permission = this
        return JoJoPermissionManager.getPermissionConfigList()
                .firstOrNull { it.permission == permission }
                ?.run { context.getString(this.name) }.orEmpty()
    }

    /**
     * Same lookup and empty-string fallback, reading the config's desc resource.
     */
    fun Permission.getDisplayDesc(context: Context): String {
        val permission = this
        return JoJoPermissionManager.getPermissionConfigList()
                .firstOrNull { it.permission == permission }
                ?.run { context.getString(this.desc) }.orEmpty()
    }

    fun Permission.getSettingDesc(context: Context): String {
        val permission = this
        return JoJoPermissionManager.getPermissionConfigList()
                .firstOrNull { it.permission == permission }
                ?.run { context.getString(this.settingDesc) }.orEmpty()
    }

    /**
     * The setting and detail texts follow the same rule as the name and description.
     */
    fun Permission.getDetailDesc(context: Context): String {
        val permission = this
        return JoJoPermissionManager.getPermissionConfigList()
                .firstOrNull { it.permission == permission }
                ?.run { context.getString(this.detailDesc) }.orEmpty()
    }
}
