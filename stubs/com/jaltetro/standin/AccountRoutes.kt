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

/** "Sends" a new code to [mobile]: it is logged, as an SMS gateway would deliver it. */
private fun sendSmsCode(mobile: String, nationalCode: String) {
    val code = (100000 + random.nextInt(900000)).toString() // the login page takes six digits
    smsCodes["$nationalCode-$mobile"] = code
    println("[stand-in] SMS code for $mobile: $code")
}

/** True (and the code used up) when [code] is the one last sent to [mobile]. */
private fun takeSmsCode(mobile: String?, nationalCode: String, code: String?): Boolean =
    mobile != null && code != null && smsCodes.remove("$nationalCode-$mobile", code)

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
            sendSmsCode(mobile, body.get("nationalCode")?.asString ?: "86")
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
    // Signed in: the code goes to the stand-in user's bound mobile (accountUiMobile).
    server.route("/api/user-center/code/sendCodeByToken/v3") {
        val mobile = accountUiMobile
        if (mobile == null) bizError("10001", "未绑定手机号") else ok(mapOf("status" to 1)).also { sendSmsCode(mobile, "86") }
    }
    server.route("/api/user-center/code/verifyCodeByToken") { call ->
        if (takeSmsCode(accountUiMobile, "86", call.query["verifyCode"])) ok(true) else bizError("20003", "验证码错误")
    }
    server.route("/api/user-center/manage/changeMobile") { call ->
        val body = call.json()
        val mobile = body.get("mobile")?.asString
        if (!takeSmsCode(mobile, body.get("nationalCode")?.asString ?: "86", body.get("verifyCode")?.asString)) {
            bizError("20003", "验证码错误")
        } else {
            accountUiMobile = mobile
            ok(true)
        }
    }
    // Unbinding the phone (credentialType 1) takes the code sent to it; WeChat (2) is handled in AccountUiRoutes.
    server.route("/api/user-center/manage/unBind") { call ->
        val body = call.json()
        when (body.get("credentialType")?.asInt) {
            1 -> if (!takeSmsCode(accountUiMobile, "86", body.get("verifyCode")?.asString)) {
                bizError("20003", "验证码错误")
            } else {
                accountUiMobile = null
                ok(accountUiUser())
            }
            2 -> {
                accountUiWeChat = null
                ok(accountUiUser())
            }
            else -> bizError("10001", "不支持的凭证")
        }
    }
}
