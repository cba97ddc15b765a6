/*
 * Binds one feature row: a switch showing whether the feature is granted, its name and description
 * from string resources, and a divider that is hidden on the last row. Toggling the switch reports
 * the change through the listener passed to bind.
 */
package cn.ralneza.android.core.common.permission.manager.ui.adapter

import android.view.View
import android.widget.Switch
import android.widget.TextView

import cn.ralneza.android.core.common.permission.manager.R
import cn.ralneza.android.core.common.permission.manager.bean.PermissionDesc

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class FeatureItemViewHolder
    (view: View) : BaseFeatureItemViewHolder(view) {

    // Replaced on each bind; the switch callback reads it when the toggle happens.
    private var listener: FeatureListAdapter.OnItemClickListener? = null

    fun bind(desc: PermissionDesc, checked: Boolean, l: FeatureListAdapter.OnItemClickListener, isLastItem: Boolean) {
        this.listener = l
        with(itemView) {
            val featureSwitch = findViewById<Switch>(R.id.feature_permission_switch)
            // The old listener is cleared first so that setting isChecked on a recycled holder
            // does not fire the previous row's callback.
            featureSwitch.setOnCheckedChangeListener(null)
            featureSwitch.isChecked = checked
            featureSwitch.setOnCheckedChangeListener { v, isChecked ->
                this@FeatureItemViewHolder.listener?.onItemClick(desc, isChecked)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            findViewById<TextView>(R.id.feature_name).text = this@FeatureItemViewHolder.itemView.context.getString(desc.name)
            findViewById<TextView>(R.id.feature_desc).text = this@FeatureItemViewHolder.itemView.context.getString(desc.description)

            findViewById<View>(R.id.split_line).visibility = if (isLastItem) View.GONE else View.VISIBLE
        }
    }

}
