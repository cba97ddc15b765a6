/*
 * Common holder type for both row kinds of the overview list.
 */
package cn.ralneza.android.core.common.permission.manager.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class OverviewBaseViewHolder
    (view: View) : RecyclerView.ViewHolder(view)
