// Stand-in for the maker's servers (API, push report, network detection, CDN speed test, and what other areas add):
// one small HTTP server on the loopback interface; each answer is computed from what it holds and what it is sent.
package com.jaltetro.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

object StandInServer {
    /** The one setting the app's hosts read (lib.environment.EnvHost): the server's base URL. */
    const val URL_PROPERTY = "jojo.server"

    /** One line per area: the function (in the area's own file here) that registers its endpoints. */
    private val AREAS: List<(StandInServer) -> Unit> = listOf(
        ::bridgeRoutes,
        ::pushRoutes,
        ::accountRoutes,
        ::accountUiRoutes,
        ::upgradeRoutes,
        ::marketRoutes,
        ::loginRoutes,
        ::calcRoutes,
        ::uploadRoutes,
        ::calcJoinRoutes,
    )

    class Call(
        val method: String, val path: String, val query: Map<String, String>,
        val headers: Map<String, String>, val body: String, val client: String, val server: String,
    ) {
        /** The header [name] (in any case), or null. */
        fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value

        /** The signed-in user's token the app sends, or "". */
        fun accountToken() = header("tm-useragent-appuserauthtoken").orEmpty()

        /** The body as a JSON object, or the query when the body is none. */
        fun json(): JsonObject = runCatching { JsonParser.parseString(body).asJsonObject }
            .getOrElse { Gson().toJsonTree(query).asJsonObject }
    }

    class Reply(
        val status: Int, val body: ByteArray, val type: String = "application/json;charset=UTF-8",
        val headers: Map<String, String> = emptyMap(),
    ) {
        companion object {
            fun json(value: Any?, status: Int = 200) = Reply(status, Gson().toJson(value).toByteArray())
        }
    }

    fun interface Endpoint {
        fun answer(call: Call): Reply
    }

    private val endpoints = ConcurrentHashMap<String, Endpoint>()
    private val received = CopyOnWriteArrayList<Call>()
    private var server: HttpServer? = null

    /** A path ending in "/" also answers every path under it. */
    fun route(path: String, endpoint: Endpoint) {
        endpoints[path] = endpoint
    }

    /** The calls received so far on [path]. */
    fun calls(path: String): List<Call> = received.filter { it.path == path }

    val baseUrl: String get() = "http://127.0.0.1:${server?.address?.port}"

    /** The port of the last start: a restart takes it again, since clients the app builds once keep the address. */
    private var lastPort = 0

    /** Starts once (port 0: any free port) and points the app's hosts at it. */
    @Synchronized
    fun start(port: Int = lastPort): String {
        if (server == null) {
            AREAS.forEach { it(this) }
            server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
                executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
                createContext("/") { exchange -> exchange.use { serve(it) } }
                start()
            }
            lastPort = server!!.address.port
        }
        System.setProperty(URL_PROPERTY, baseUrl)
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty(URL_PROPERTY)
    }

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val call = Call(
            exchange.requestMethod, uri.path, query,
            exchange.requestHeaders.mapValues { it.value.joinToString(",") },
            exchange.requestBody.readBytes().toString(Charsets.UTF_8),
            exchange.remoteAddress.address.hostAddress, exchange.localAddress.address.hostAddress,
        )
        val reply = answer(call)
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.write(reply.body)
    }

    /** Records [call] and answers it from the routes (also for FileHost). */
    internal fun answer(call: Call): Reply {
        received.add(call)
        val endpoint = endpoints[call.path]
            ?: endpoints.entries.filter { it.key.endsWith("/") && call.path.startsWith(it.key) }
                .maxByOrNull { it.key.length }?.value
        return try {
            endpoint?.answer(call) ?: Reply.json(mapOf("code" to 404, "message" to "no such path: ${call.path}"), 404)
        } catch (e: Exception) {
            Reply.json(mapOf("code" to 500, "message" to e.toString()), 500)
        }
    }
}
