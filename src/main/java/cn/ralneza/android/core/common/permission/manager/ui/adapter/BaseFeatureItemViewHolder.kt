/*
 * Common holder type that both feature-list row kinds extend.
 */
package cn.ralneza.android.core.common.permission.manager.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseFeatureItemViewHolder
    (view: View) : RecyclerView.ViewHolder(view)
