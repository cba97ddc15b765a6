// Stand-in server endpoints of the push report service (part of StandInServer, which stands in for the maker's servers).
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply
import java.util.concurrent.ConcurrentHashMap

/** Push token → bound user, as the app reported them. */
val pushBindings = ConcurrentHashMap<String, String>()

internal fun pushRoutes(server: StandInServer) {
    // Binding of a device token (and user) to the app: the answer's data is the binding's id.
    server.route("/api/msg/apppush/report-info") { call ->
        val json = call.json()
        val token = json.get("token")?.asString.orEmpty()
        val channel = json.get("channel")?.asString.orEmpty()
        if (token.isEmpty() || channel.isEmpty()) {
            Reply.json(mapOf("code" to 400, "message" to "token and channel are required"))
        } else {
            val user = json.get("userUid")?.asString.orEmpty()
            pushBindings[token] = user
            Reply.json(mapOf("code" to 200, "message" to "ok", "data" to "$channel:$token:$user"))
        }
    }
    // Touch and click feedback of a message.
    server.route("/api/msg-records/apppush/sendstatus/callback") { call ->
        val msgId = call.json().get("msgId")?.asString.orEmpty()
        if (msgId.isEmpty()) Reply.json(mapOf("code" to 400, "message" to "msgId is required"))
        else Reply.json(mapOf("code" to 200, "message" to "ok", "data" to msgId))
    }
}
