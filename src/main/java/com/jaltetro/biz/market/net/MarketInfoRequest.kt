package com.jaltetro.biz.market.net

/**
 * 通用请求数据
 *
 * @param platformType 设备平台,默认为PHONE
 * @param userDimensionValue 请求基础信息
 */
data class MarketInfoRequest(
    val platformType: String = "PHONE",
    val userDimensionValue: Map<String, String>,
)
