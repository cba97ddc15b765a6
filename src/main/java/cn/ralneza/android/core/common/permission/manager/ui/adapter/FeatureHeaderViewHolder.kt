/*
 * Binds the header row of the feature list to one permission by setting the icon and the
 * description text that the display parser returns for it. Each view is looked up with a null-safe
 * call, so if the layout lacks either view, that view is skipped instead of causing a crash.
 */
package cn.ralneza.android.core.common.permission.manager.ui.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.R
import cn.ralneza.android.core.common.permission.manager.ui.constant.PermissionDisplayParser

class FeatureHeaderViewHolder
    (view: View) : BaseFeatureItemViewHolder(view) {

    fun bind(permission: Permission) {
        with(itemView) {
            findViewById<AppCompatImageView>(R.id.permission_icon)?.setImageResource(
                PermissionDisplayParser.getDisplayDetailIcon(permission)
            )

            findViewById<AppCompatTextView>(R.id.permission_desc)?.let { permissionDesc ->
                permissionDesc.text = PermissionDisplayParser.getDetailDesc(permission, permissionDesc.context)
            }
        }
    }
}
