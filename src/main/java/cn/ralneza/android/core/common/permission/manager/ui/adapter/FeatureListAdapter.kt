/*
 * Feeds a RecyclerView with one header row for a permission, followed by one switch row per
 * feature. setFeatures and setFeaturesPermissionStatus replace the adapter's own copies of the
 * list and the status map, and neither asks the view to redraw. Each switch row reads its checked
 * state from the status map. A toggle forwards to the outer listener and also updates the map, so
 * later rebinds keep the new state.
 */
package cn.ralneza.android.core.common.permission.manager.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.define.Status
import cn.ralneza.android.core.common.permission.manager.R
import cn.ralneza.android.core.common.permission.manager.bean.PermissionDesc

class FeatureListAdapter
    (private var permission: Permission, private val listener: OnItemClickListener) : RecyclerView.Adapter<BaseFeatureItemViewHolder>() {
    private var features = ArrayList<PermissionDesc>()
    private var featureStatusMap = HashMap<String, Status>()

    override fun getItemCount(): Int {
        // The extra row is the header, so three features give four rows.
        return 1 + features.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    fun setFeatures(list: List<PermissionDesc>) {
        features.clear()
        features.addAll(list)
    }

    fun setFeaturesPermissionStatus(statusMap: Map<String, Status>) {
        this.featureStatusMap.clear()
        this.featureStatusMap.putAll(statusMap)
    }

    override fun onBindViewHolder(holder: BaseFeatureItemViewHolder, position: Int) {
        when (holder) {
            is FeatureHeaderViewHolder -> holder.bind(permission)
            is FeatureItemViewHolder -> holder.run {
                // Row 0 is the header, so feature rows are shifted by one: position 3 reads
                // features[2], and since 2 + 1 equals a size of 3, that row is last and hides its
                // divider.
                val realPosition = position - 1
                val feature = features[realPosition]
                // A feature missing from the map, or with any status other than Granted, shows
                // unchecked.
                holder.bind(feature, this@FeatureListAdapter.featureStatusMap[feature.key] == Status.Granted, object : OnItemClickListener{
                    override fun onItemClick(desc: PermissionDesc, checked: Boolean) {
                        this@FeatureListAdapter.listener.onItemClick(desc, checked)
                        this@FeatureListAdapter.featureStatusMap[feature.key] = if (checked) Status.Granted else Status.Limited
                    }

                }, realPosition + 1 == features.size)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFeatureItemViewHolder {
        return when (viewType) {
            0 -> {
                val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.list_item_feature_permission_header, parent, false)
                FeatureHeaderViewHolder(viewItem)
            }

            else -> {
                val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.list_item_feature_permission, parent, false)
                FeatureItemViewHolder(viewItem)
            }
        }
    }

    interface OnItemClickListener {
        /**
         * 授权状态变更回调
         */
        fun onItemClick(desc: PermissionDesc, checked: Boolean)
    }
}
