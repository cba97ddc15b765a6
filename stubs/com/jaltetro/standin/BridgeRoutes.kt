// Stand-in server endpoints of the game bridge (part of StandInServer, which stands in for the maker's servers).
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply

/** The speed test sends at most this many bytes per download. */
private const val MAX_SPEED_TEST_BYTES = 8 shl 20

internal fun bridgeRoutes(server: StandInServer) {
    // The game's own requests (GameNetworkingHandler.request): answers what it was sent.
    server.route("/echo") { call ->
        Reply.json(mapOf("code" to 200, "message" to "SUCCESS", "data" to mapOf(
            "method" to call.method, "query" to call.query, "body" to call.body)))
    }
    // The network detection's DNS lookup: the address the request came from and the server's own.
    server.route("/api/detect/DescribeDNSLookup") { call ->
        Reply.json(mapOf("retCode" to 0, "description" to "ok",
            "content" to mapOf("localIp" to call.client, "ldns" to call.server)))
    }
    // The CDN speed test: /speedtest/<bytes> downloads that many bytes.
    server.route("/speedtest/") { call ->
        val size = call.path.substringAfterLast('/').substringBefore('.').toIntOrNull()
        if (size == null || size < 0 || size > MAX_SPEED_TEST_BYTES) {
            Reply.json(mapOf("code" to 400, "message" to "size"), 400)
        } else {
            Reply(200, ByteArray(size) { (it % 251).toByte() }, "application/octet-stream")
        }
    }
}
