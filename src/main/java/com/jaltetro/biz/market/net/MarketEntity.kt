package com.jaltetro.biz.market.net

import com.google.gson.annotations.SerializedName

/**
 * @param landscape 是否横屏，默认为false
 */
data class MarketEntity(
    @SerializedName("id") val id: Int,
    @SerializedName("mallId") val mallId: String? = null,
    @SerializedName("orderSwitch") val orderSwitch: Boolean,
    @SerializedName("couponSwitch") val couponSwitch: Boolean,
    @SerializedName("customerSwitch") val customerSwitch: Boolean,
    @SerializedName("loginSwitch") val loginSwitch: Boolean,
    @SerializedName("templateKey") val templateKey: String? = null,
    @SerializedName("landscape") val landscape: Boolean? = false,
)
