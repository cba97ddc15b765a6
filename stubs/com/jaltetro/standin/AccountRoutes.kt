// Stand-in server endpoints of the account server (part of StandInServer, which stands in for the maker's servers).
// A sign-in service, so a plain stand-in: an SMS code is "sent" by being logged. It keeps users: each login finds or
// creates the user of its credential and gives a token for it; the signed-in endpoints act on the token's user.
package com.jaltetro.standin

import com.google.gson.Gson
import com.jaltetro.standin.StandInServer.Reply
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

private val random = SecureRandom()

/** The last code "sent" to each "<nationalCode>-<mobile>". */
private val smsCodes = ConcurrentHashMap<String, String>()

/** The code last sent to [mobile] (what a user would read off the SMS), or null. */
fun accountSmsCode(mobile: String, nationalCode: String = "86"): String? = smsCodes["$nationalCode-$mobile"]

/** The nickname of the stand-in WeChat's one user, whom every WeChat code (app, QR, mini program) stands for. */
internal const val STANDIN_WECHAT = "微信用户"

/** A user of the account server: its id and what is bound to it (a phone, a WeChat by its nickname). */
class AccountUser(val id: String) {
    @Volatile
    var mobile: String? = null

    @Volatile
    var weChat: String? = null
    val nickname get() = mobile?.let { "用户${it.takeLast(4)}" } ?: weChat ?: "用户$id"
}

private val users = ConcurrentHashMap<String, AccountUser>()

/** The tokens logins gave, each to its user, until logged out. */
private val tokens = ConcurrentHashMap<String, AccountUser>()

/** The users signed in on each device (by the device id the app sends): the linked accounts it can switch between. */
private val devices = ConcurrentHashMap<String, CopyOnWriteArraySet<AccountUser>>()

private val lastId = AtomicInteger(10000)

/** The user [token] stands for, or null when no login gave it or it was logged out. */
fun accountUser(token: String?): AccountUser? = token?.let { tokens[it] }

/** A test's user: created with [mobile] and [weChat] bound and signed in on [device]; its login answer as JSON. */
fun accountNewUser(device: String, mobile: String? = null, weChat: String? = null): Pair<AccountUser, String> {
    val user = newUser().also { bind(it, mobile, weChat) }
    return user to Gson().toJson(signIn(device, user))
}

private fun newUser() = AccountUser(generateSequence { lastId.incrementAndGet().toString() }.first { !users.containsKey(it) })
    .also { users[it.id] = it }

/** The user whose phone is [mobile] (else the one with WeChat [weChat]), created with it when there is none. */
internal fun userOf(mobile: String? = null, weChat: String? = null): AccountUser = synchronized(users) {
    users.values.firstOrNull { if (mobile != null) it.mobile == mobile else it.weChat == weChat }
        ?: newUser().also { bind(it, mobile, weChat) }
}

/** The user with [id] (the FAT environment's login by user id), created when there is none. */
internal fun userById(id: String): AccountUser = users.getOrPut(id) { AccountUser(id) }

/** Binds the phone [mobile] and the WeChat [weChat] (those given) to [user]; each is bound to one user at a time. */
internal fun bind(user: AccountUser, mobile: String? = null, weChat: String? = null) = synchronized(users) {
    users.values.forEach {
        if (mobile != null && it.mobile == mobile) it.mobile = null
        if (weChat != null && it.weChat == weChat) it.weChat = null
    }
    mobile?.let { user.mobile = it }
    weChat?.let { user.weChat = it }
}

internal fun StandInServer.Call.device() = header("tm-useragent-deviceuniqueidentifier").orEmpty()

/** The users signed in on the call's device. */
internal fun StandInServer.Call.deviceUsers(): MutableSet<AccountUser> = devices.getOrPut(device()) { CopyOnWriteArraySet() }

/** A login's answer: a new token for [user], now signed in on [device]. */
internal fun signIn(device: String, user: AccountUser): Map<String, Any?> {
    val token = UUID.randomUUID().toString()
    tokens[token] = user
    devices.getOrPut(device) { CopyOnWriteArraySet() }.add(user)
    return pack(user, token)
}

/** The user pack the SDK keeps: the token and the user as bound now. */
internal fun pack(user: AccountUser, token: String) = mapOf(
    "authInfo" to mapOf("authToken" to token),
    "userInfo" to mapOf("id" to user.id, "nickName" to user.nickname, "pureMobile" to user.mobile),
    "babyInfo" to mapOf("nickname" to user.nickname),
)

/**
 * Routes [path] for the signed-in user: [answer] gets the user of the call's token. An unknown token gets status
 * 1003 (token not found), which the account SDK takes as a token error and signs in again.
 */
internal fun StandInServer.signedIn(path: String, answer: (StandInServer.Call, AccountUser) -> Reply) = route(path) { call ->
    tokens[call.accountToken()]?.let { answer(call, it) } ?: Reply.json(mapOf("code" to "FAIL", "status" to 1003, "message" to "token不存在"))
}

private fun ok(data: Any?) = Reply.json(mapOf("code" to "SUCCESS", "status" to 200, "data" to data))

/** A business error; its "toast" action tells the user (toastType 3, an error), as the app shows server messages. */
private fun bizError(subCode: String, message: String) = Reply.json(mapOf("code" to "BIZ_ERROR", "subCode" to subCode, "message" to message,
    "action" to "toast", "actionData" to mapOf("toastType" to 3, "toastMessage" to message)))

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
        val mobile = body.get("mobile")?.asString
        if (!takeSmsCode(mobile, body.get("nationalCode")?.asString ?: "86", body.get("verifyCode")?.asString)) {
            bizError("20003", "验证码错误")
        } else {
            ok(mapOf("userLoginSummaryInfo" to signIn(call.device(), userOf(mobile = mobile))))
        }
    }
    server.signedIn("/api/user-center/manage/logout") { call, _ ->
        tokens.remove(call.accountToken())
        ok(true)
    }
    // Signed in: the code goes to the user's bound mobile.
    server.signedIn("/api/user-center/code/sendCodeByToken/v3") { _, user ->
        val mobile = user.mobile
        if (mobile == null) bizError("10001", "未绑定手机号") else ok(mapOf("status" to 1)).also { sendSmsCode(mobile, "86") }
    }
    server.signedIn("/api/user-center/code/verifyCodeByToken") { call, user ->
        if (takeSmsCode(user.mobile, "86", call.query["verifyCode"])) ok(true) else bizError("20003", "验证码错误")
    }
    // Changing or binding the phone takes the code sent to the new number.
    for (path in listOf("/api/user-center/manage/changeMobile", "/api/user-center/manage/bindMobileByVerifyCodeWithLogin")) {
        server.signedIn(path) { call, user ->
            val body = call.json()
            val mobile = body.get("mobile")?.asString
            if (!takeSmsCode(mobile, body.get("nationalCode")?.asString ?: "86", body.get("verifyCode")?.asString)) {
                bizError("20003", "验证码错误")
            } else {
                bind(user, mobile)
                ok(if (path.endsWith("changeMobile")) true else pack(user, call.accountToken()))
            }
        }
    }
    // Unbinding the phone (credentialType 1) takes the code sent to it; WeChat (2) takes nothing more.
    server.signedIn("/api/user-center/manage/unBind") { call, user ->
        val body = call.json()
        when (body.get("credentialType")?.asInt) {
            1 -> if (!takeSmsCode(user.mobile, "86", body.get("verifyCode")?.asString)) {
                bizError("20003", "验证码错误")
            } else {
                user.mobile = null
                ok(pack(user, call.accountToken()))
            }
            2 -> {
                user.weChat = null
                ok(pack(user, call.accountToken()))
            }
            else -> bizError("10001", "不支持的凭证")
        }
    }
}
