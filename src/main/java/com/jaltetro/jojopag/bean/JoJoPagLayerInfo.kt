/*
 * Holds a layer's name, index and type.
 */
package com.jaltetro.jojopag.bean

data class JoJoPagLayerInfo(

    var layerName: String,
    var layerIndex: Int,
    var layerType:Int,
)
