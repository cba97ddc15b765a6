/*
 * Row shown when no permission is authorized; it binds no data.
 */
package cn.ralneza.android.core.common.permission.manager.ui.adapter

import android.view.View

class OverviewEmptyViewHolder
    (view: View) : OverviewBaseViewHolder(view)
