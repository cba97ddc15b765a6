/*
 * Single hook that receives a market event as a JSONObject payload.
 */
package com.jaltetro.biz.market

import org.json.JSONObject

interface MarketEventInterface {
    fun event(params: JSONObject)
}
