// Stand-in server endpoints of the calculation server's user join (part of StandInServer, which stands in for the
// maker's servers): a signed-in user (by the token the app sends) joins the calculation server and gets its user
// there; the user's tags (none held here).
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply
import java.util.concurrent.ConcurrentHashMap

/** The calculation server's users, by user token: the id each got when it first joined. */
private val joinedUsers = ConcurrentHashMap<String, Int>()

internal fun calcJoinRoutes(server: StandInServer) {
    server.route("/api/gauss/user/v1/join") { call ->
        val token = call.accountToken()
        if (token.isEmpty()) {
            Reply.json(mapOf("code" to "TOKEN_ERROR", "message" to "鉴权认证信息无效"))
        } else {
            val id = joinedUsers.getOrPut(token) { 1000 + joinedUsers.size }
            Reply.json(mapOf("code" to "SUCCESS", "message" to "", "data" to mapOf("id" to id, "ucId" to id)))
        }
    }
    server.route("/api/gauss/user/v1/getUserTag") { call ->
        if (call.accountToken().isEmpty()) Reply.json(mapOf("code" to "TOKEN_ERROR", "message" to "鉴权认证信息无效"))
        else Reply.json(mapOf("code" to "SUCCESS", "message" to "", "data" to emptyMap<String, String>()))
    }
}
