// Stand-in server endpoints of the calculation server's user data (part of StandInServer, which stands in for the
// maker's servers): the user's privileges and the player-guide data (the PDF unlock) the app reports, by user token.
package com.jaltetro.standin

import com.google.gson.JsonObject
import com.jaltetro.standin.StandInServer.Reply
import java.util.concurrent.ConcurrentHashMap

/** Privileges by user token, each {expireTime, …}. Empty: every user has no privilege; only a test's code adds one. */
val calcPrivileges = ConcurrentHashMap<String, List<Map<String, Any>>>()

private val playerGuide = ConcurrentHashMap<String, JsonObject>()

internal fun calcRoutes(server: StandInServer) {
    server.route("/api/gauss/user/v1/listUserPrivilege") { call ->
        Reply.json(mapOf("code" to "SUCCESS", "message" to "", "data" to calcPrivileges[call.accountToken()].orEmpty()))
    }
    server.route("/api/gauss/user/v1/reportPlayerGuideData") { call ->
        val data = playerGuide.getOrPut(call.accountToken()) { JsonObject() }
        call.json().entrySet().forEach { data.add(it.key, it.value) }
        Reply.json(mapOf("code" to "SUCCESS", "message" to ""))
    }
    server.route("/api/gauss/user/v1/getPlayerGuideData") { call ->
        Reply.json(mapOf("code" to "SUCCESS", "message" to "", "data" to (playerGuide[call.accountToken()] ?: JsonObject())))
    }
}
