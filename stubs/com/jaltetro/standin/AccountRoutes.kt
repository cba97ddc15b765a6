// Stand-in server endpoints of the account server (part of StandInServer, which stands in for the maker's servers).
// A sign-in service, so a plain stand-in: an SMS code is "sent" by being logged; the right code gives a token and a user.
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

private val random = SecureRandom()

/** The last code "sent" to each "<nationalCode>-<mobile>". */
private val smsCodes = ConcurrentHashMap<String, String>()

/** The code last sent to [mobile] (what a user would read off the SMS), or null. */
fun accountSmsCode(mobile: String, nationalCode: String = "86"): String? = smsCodes["$nationalCode-$mobile"]

private fun ok(data: Any?) = Reply.json(mapOf("code" to "SUCCESS", "status" to 200, "data" to data))

private fun bizError(subCode: String, message: String) =
    Reply.json(mapOf("code" to "BIZ_ERROR", "subCode" to subCode, "message" to message))

internal fun accountRoutes(server: StandInServer) {
    server.route("/api/common/getNationalCodes") {
        ok(listOf(mapOf("nationalCode" to "86", "nationalName" to "中国大陆"),
            mapOf("nationalCode" to "852", "nationalName" to "中国香港")))
    }
    val sendCode = StandInServer.Endpoint { call ->
        val body = call.json()
        val mobile = body.get("mobile")?.asString.orEmpty()
        if (mobile.isEmpty()) {
            bizError("10001", "手机号不能为空")
        } else {
            val code = (100000 + random.nextInt(900000)).toString() // the login page takes six digits
            smsCodes["${body.get("nationalCode")?.asString ?: "86"}-$mobile"] = code
            println("[stand-in] SMS code for $mobile: $code")
            ok(mapOf("status" to 1))
        }
    }
    server.route("/api/user-center/code/sendCodeWithoutLogin/v3", sendCode)
    server.route("/api/user-center/code/sendCode/v3", sendCode)
    server.route("/api/user-center/mobile/verifyCodeLogin") { call ->
        val body = call.json()
        val mobile = body.get("mobile")?.asString.orEmpty()
        val nationalCode = body.get("nationalCode")?.asString ?: "86"
        val code = body.get("verifyCode")?.asString
        if (code == null || code != smsCodes["$nationalCode-$mobile"]) {
            bizError("20003", "验证码错误")
        } else {
            smsCodes.remove("$nationalCode-$mobile")
            val token = UUID.randomUUID().toString()
            val user = mapOf("id" to Integer.toUnsignedString(mobile.hashCode()), "nickName" to "用户${mobile.takeLast(4)}",
                "pureMobile" to mobile, "nationalCode" to nationalCode)
            ok(mapOf("userLoginSummaryInfo" to mapOf("authInfo" to mapOf("authToken" to token), "userInfo" to user)))
        }
    }
    server.route("/api/user-center/manage/logout") { ok(true) }
}
