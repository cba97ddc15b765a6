/*
 * Binds one overview row to a permission. The name, description and icon come from the display
 * parser. Tapping anywhere on the row reports that permission to the listener and then passes the
 * view to the auto-track helper.
 */
package cn.ralneza.android.core.common.permission.manager.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.R
import cn.ralneza.android.core.common.permission.manager.ui.constant.PermissionDisplayParser

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OverviewItemViewHolder
    (view: View) : OverviewBaseViewHolder(view) {

    fun bind(permission: Permission, listener: OverviewListAdapter.OnItemClickListener) {
        with(itemView) {
            // The click listener is set again on every bind, so a recycled row reports the
            // permission it now shows.
            this.setOnClickListener { v ->
                listener.onItemClick(permission)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            val context = this.context
            findViewById<TextView>(R.id.overview_item_name).text = PermissionDisplayParser.getDisplayName(permission, context)
            findViewById<TextView>(R.id.overview_item_desc).text = PermissionDisplayParser.getDisplayDesc(permission, context)
            findViewById<ImageView>(R.id.overview_item_icon).setImageResource(PermissionDisplayParser.getDisplayIcon(permission))
        }
    }
}
