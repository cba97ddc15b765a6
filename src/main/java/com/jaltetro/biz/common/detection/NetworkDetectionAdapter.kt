/*
 * Binds each DetectionBean to a row of the detection list, with its name as the title and its
 * message as the description.
 */
package com.jaltetro.biz.common.detection

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltetro.biz.common.R

class NetworkDetectionAdapter : BaseQuickAdapter<DetectionBean, BaseViewHolder>(R.layout.item_network_detection) {
    override fun convert(holder: BaseViewHolder, item: DetectionBean) {
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_desc, item.message)
    }
}
