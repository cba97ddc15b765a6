/*
 * Lists the authorized permissions, or a single empty row when there are none. The list is fetched
 * once, on first use, and this class never refreshes it. Every row gets the same view type, chosen
 * by whether that list is empty. So onCreateViewHolder inflates either the empty layout or the
 * overview layout, and onBindViewHolder fills only overview rows.
 */
package cn.ralneza.android.core.common.permission.manager.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.ralneza.android.core.common.permission.JoJoPermission
import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.R

private const val VIEW_TYPE_EMPTY = 0
private const val VIEW_TYPE_NORMAL = 1

class OverviewListAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<OverviewBaseViewHolder>() {
    private val permissions by lazy { JoJoPermission.authorized() }

    override fun getItemCount(): Int {
        //如果没有授权权限，就显示一个空view
        return permissions.size.coerceAtLeast(1)
    }

    override fun getItemViewType(position: Int): Int {
        // Position is ignored: with no permissions the one row is empty, otherwise every row is
        // normal.
        return if (permissions.isNotEmpty()) VIEW_TYPE_NORMAL else VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: OverviewBaseViewHolder, position: Int) {
        when (holder) {
            is OverviewItemViewHolder -> holder.bind(permissions[position], listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewBaseViewHolder {
        val viewItem = LayoutInflater.from(parent.context).inflate(
            if (viewType == VIEW_TYPE_EMPTY) R.layout.list_item_empty else R.layout.list_item_overview,
            parent,
            false)
        return if (viewType == VIEW_TYPE_EMPTY) {
            OverviewEmptyViewHolder(viewItem)
        } else {
            OverviewItemViewHolder(viewItem)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(permission: Permission)
    }
}
