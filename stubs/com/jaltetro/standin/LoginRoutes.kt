// Stand-in server endpoints of the account server's WeChat login (part of StandInServer, which stands in for the
// maker's servers). A sign-in service, so a plain stand-in: a WeChat code is good once and signs in the user bound
// to the stand-in WeChat's one user; the FAT environment's login by user id signs in that user (AccountRoutes keeps
// the users).
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

private const val WECHAT_APP_ID = "wx-standin"
private val usedWeChatCodes = ConcurrentHashMap.newKeySet<String>()

internal fun loginRoutes(server: StandInServer) {
    // The signature the app's WeChat QR sign-in starts with (WeChat's SHA-1 over the sorted fields).
    server.route("/api/user-center/wechatApp/getSdkSignature") {
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val time = (System.currentTimeMillis() / 1000).toString()
        val sign = java.security.MessageDigest.getInstance("SHA-1")
            .digest("appid=$WECHAT_APP_ID&noncestr=$nonce&sdk_ticket=standin&timestamp=$time".toByteArray())
            .joinToString("") { "%02x".format(it) }
        val info = mapOf("appId" to WECHAT_APP_ID, "nonceStr" to nonce, "timestamp" to time, "signature" to sign)
        Reply.json(mapOf("code" to "SUCCESS", "status" to 200, "data" to info))
    }
    server.route("/api/user-center/wechatApp/login") { call ->
        val code = call.json().get("code")?.asString.orEmpty()
        if (code.isEmpty() || !usedWeChatCodes.add(code)) {
            Reply.json(mapOf("code" to "BIZ_ERROR", "subCode" to "40029", "message" to "invalid code"))
        } else {
            val summary = signIn(call.device(), userOf(weChat = STANDIN_WECHAT))
            Reply.json(mapOf("code" to "SUCCESS", "status" to 200, "data" to mapOf("userLoginSummaryInfo" to summary)))
        }
    }
    server.route("/api/user-center/portal/appLoginByUserId") { call ->
        val userId = call.query["userId"].orEmpty()
        if (userId.isEmpty() || userId.any { !it.isDigit() }) {
            Reply.json(mapOf("status" to 400, "info" to "用户不存在"))
        } else {
            Reply.json(mapOf("status" to 200, "info" to "ok", "data" to signIn(call.device(), userById(userId))))
        }
    }
}
