/*
 * Renders NationalCodeInfo rows for a RecyclerView, using the layout and view ids from the
 * configured NationalCodeItemProvider. setNewData replaces the whole list and redraws it. Each
 * bind writes the name, "+code", the first-row divider and the selected style, and sets a click
 * handler that passes the row's item to onItemClickListener.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.area.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area.NationalCodeItemProvider

class NationalCodeAdapter(context: Context, var selNationalCode: String = "86") :
    RecyclerView.Adapter<NationalCodeAdapter.ViewHolder>() {
    private val uiProvider: NationalCodeItemProvider =
        AccountManager.me.accountUiConfig.nationalCodeItemProvider
    private val layoutInflater: LayoutInflater
    /**
     * setNewData copies the given list's elements into this list, so later adds or removes on the
     * caller's list do not reach the rows.
     */
    private val dataSource: MutableList<NationalCodeInfo> = ArrayList()
    var onItemClickListener: ((NationalCodeInfo) -> Unit)? = null

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(nationalCodeInfoList: List<NationalCodeInfo>) {
        dataSource.clear()
        dataSource.addAll(nationalCodeInfoList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(dataSource[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = layoutInflater.inflate(uiProvider.layoutId, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvArea: TextView
        private val tvAreaCode: TextView
        private val topLine: View
        private val defaultAreaCodeColors: ColorStateList

        @SuppressLint("SetTextI18n")
        fun setData(nationalCodeInfo: NationalCodeInfo) {
            tvArea.text = nationalCodeInfo.nationalName
            tvAreaCode.text = "+" + nationalCodeInfo.nationalCode
            // Only the row at adapter position 0 shows its divider; a holder recycled from that
            // row hides it again.
            topLine.visibility = if (adapterPosition == 0) View.VISIBLE else View.GONE
            // Both branches set the typeface, color and text, because a recycled holder may still
            // carry the bold style and suffix of its previous row. A row whose code equals
            // selNationalCode, for example "86" and "86", gets bold text, the name's color and the
            // "（当前选中）" suffix.
            if (selNationalCode == nationalCodeInfo.nationalCode) {
                tvAreaCode.typeface = Typeface.DEFAULT_BOLD
                tvAreaCode.setTextColor(tvArea.currentTextColor)
                tvArea.typeface = Typeface.DEFAULT_BOLD
                tvArea.text = nationalCodeInfo.nationalName + "（当前选中）"
            } else {
                tvAreaCode.typeface = Typeface.DEFAULT
                tvAreaCode.setTextColor(defaultAreaCodeColors)
                tvArea.typeface = Typeface.DEFAULT
                tvArea.text = nationalCodeInfo.nationalName
            }
            // Each rebind replaces the listener, so a tap reports the item currently shown.
            itemView.setOnSingleClickListener {
                onItemClickListener?.invoke(nationalCodeInfo)
            }
        }

        init {
            tvArea = itemView.findViewById(uiProvider.nationalAreaTextViewId)
            tvAreaCode = itemView.findViewById(uiProvider.nationalAreaCodeTextViewId)
            topLine = itemView.findViewById(uiProvider.nationalAreaCodeTopLineId)
            // This is captured at creation, before any bind changes the color, so unselected rows
            // can get back the layout's original code color.
            defaultAreaCodeColors = tvAreaCode.textColors
        }
    }
}
