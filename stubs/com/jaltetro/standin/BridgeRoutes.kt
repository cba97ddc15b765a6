// Stand-in server endpoints of the game bridge (part of StandInServer, which stands in for the maker's servers).
package com.jaltetro.standin

import com.google.gson.JsonParser
import com.jaltetro.standin.StandInServer.Reply
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

/** The speed test sends at most this many bytes per download. */
private const val MAX_SPEED_TEST_BYTES = 8 shl 20

/** The analytics events the Sensors SDK has sent to the stand-in's /sa receiver (each one event's JSON). */
val sensorsEvents = CopyOnWriteArrayList<String>()

internal fun bridgeRoutes(server: StandInServer) {
    // The analytics receiver (the game's serverUrl): a form whose data_list is the events' JSON array, base64, gzip=1 gzipped.
    server.route("/sa") { call ->
        val form = call.body.split('&').associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val bytes = Base64.getMimeDecoder().decode(form["data_list"].orEmpty())
        val text = if (form["gzip"] == "1") GZIPInputStream(bytes.inputStream()).readBytes().toString(Charsets.UTF_8) else String(bytes)
        JsonParser.parseString(text).asJsonArray.forEach { sensorsEvents += it.toString() }
        Reply(200, ByteArray(0))
    }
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
