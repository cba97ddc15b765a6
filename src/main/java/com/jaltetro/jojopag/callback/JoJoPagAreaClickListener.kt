/*
 * Single-method callback that receives the layer info of a clicked area.
 */
package com.jaltetro.jojopag.callback

import com.jaltetro.jojopag.bean.JoJoPagLayerInfo

fun interface JoJoPagAreaClickListener {
    fun onAreaClick(layerInfo: JoJoPagLayerInfo)
}
