// Stand-in server endpoints of the market (H5 shop) info service (part of StandInServer, which stands in for the maker's servers).
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply
import java.util.concurrent.ConcurrentHashMap

/** The malls the service holds, by product key: the answer's data for that product. */
val marketMalls = ConcurrentHashMap<String, Map<String, Any>>(
    mapOf(
        "calculate" to mapOf(
            "id" to 1, "mallId" to "mall-calculate", "orderSwitch" to true, "couponSwitch" to true,
            "customerSwitch" to true, "loginSwitch" to false, "templateKey" to "shop-template", "landscape" to false,
        )
    )
)

internal fun marketRoutes(server: StandInServer) {
    // The mall settings of the product named by the product-key header, for the platform asked.
    server.route("/api/nuwa/mall/v3/pre/settings") { call ->
        val productKey = call.header("tm-useragent-productkey").orEmpty()
        val mall = marketMalls[productKey]
        val platform = call.query["platformType"].orEmpty()
        when {
            mall == null -> Reply.json(mapOf("code" to "MALL_NOT_FOUND", "message" to "no mall for product '$productKey'"))
            platform !in setOf("PHONE", "PAD", "ALL") -> Reply.json(mapOf("code" to "PARAM_ERROR", "message" to "bad platformType '$platform'"))
            else -> Reply.json(mapOf("code" to "SUCCESS", "message" to "ok", "data" to mall))
        }
    }
}
