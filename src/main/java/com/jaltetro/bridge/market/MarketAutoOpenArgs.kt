/*
 * Holds a market request that ShopUtil records when a login check stops opening.
 */
package com.jaltetro.bridge.market

data class MarketAutoOpenArgs(
    val reqSn: String?,
    val mallId: String?,
    val url: String?,
    val marketArgs: MarketArgs?
)
