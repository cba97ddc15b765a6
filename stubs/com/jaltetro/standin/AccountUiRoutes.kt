// Stand-in server endpoints of the account server's own pages (part of StandInServer, which stands in for the
// maker's servers): the account manager list, linked accounts and switching, and the WeChat mini-program login.
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The stand-in user's bound mobile ("13800000000"), or null while no phone is bound. */
@Volatile
var accountUiMobile: String? = null

/** The nickname of the WeChat bound to the stand-in user, or null while none is bound. */
@Volatile
var accountUiWeChat: String? = null

/** The title of the authorization a user must give on one-key login (the tenant's prompt), or null for none. */
@Volatile
var accountUiTenantPrompt: String? = null

/** The gray (A/B) group the gray service gives each gray key; a key not set here is in group 0. */
val accountUiGrays = ConcurrentHashMap<String, Int>()

/** Linked accounts the stand-in user can switch to: auth token → (user id, nickname). */
private val relations = ConcurrentHashMap<String, Pair<Int, String>>()

/** Mini-program login codes handed out: bizCode → scanned and confirmed in WeChat. */
private val miniCodes = ConcurrentHashMap<String, Boolean>()

@Volatile
private var lastMiniCode: String? = null

/** Links an account (as a login on this device did) and returns its auth token. */
fun accountUiLink(userId: Int, nickname: String): String =
    UUID.randomUUID().toString().also { relations[it] = userId to nickname }

/** The user scans the last mini-program code shown and confirms in WeChat; false if none is open. */
fun accountMiniProgramScan(): Boolean = lastMiniCode?.let { miniCodes.replace(it, true) != null } ?: false

private fun ok(data: Any?) = Reply.json(mapOf("code" to "SUCCESS", "status" to 200, "data" to data))

private fun bizError(subCode: String, message: String, data: Any? = null) =
    Reply.json(mapOf("code" to "BIZ_ERROR", "subCode" to subCode, "message" to message, "data" to data))

private fun userPack(userId: Int, nickname: String) = mapOf(
    "authInfo" to mapOf("authToken" to UUID.randomUUID().toString()),
    "userInfo" to mapOf("id" to userId.toString(), "nickName" to nickname),
    "babyInfo" to mapOf("nickname" to nickname),
)

/** The stand-in user (id 1) with what is bound to it now. */
internal fun accountUiUser() = mapOf(
    "authInfo" to mapOf("authToken" to UUID.randomUUID().toString()),
    "userInfo" to mapOf("id" to "1", "nickName" to (accountUiWeChat ?: "大宝"), "pureMobile" to accountUiMobile),
)

/** The number a carrier gateway token stands for: the gateway stand-in's token is base64 of "<mobile>:<nonce>". */
private fun gatewayMobile(call: StandInServer.Call): String? = runCatching {
    String(java.util.Base64.getUrlDecoder().decode(call.json().get("accessToken")?.asString.orEmpty())).substringBefore(':')
}.getOrNull()?.takeIf { it.length == 11 && it.all(Char::isDigit) }

/** The tenant's authorization prompt: agreeing ("loginSuccess") finishes the login, refusing logs out. */
private fun tenantPrompt(title: String) = mapOf("showDialog" to true, "dialogInfo" to mapOf(
    "title" to title, "descText" to "授权说明", "content" to "同意后继续登录",
    "leftButton" to mapOf("title" to "拒绝", "actions" to listOf(mapOf("type" to "function", "data" to mapOf("method" to "logout")))),
    "rightButton" to mapOf("title" to "同意", "actions" to listOf(mapOf("type" to "function", "data" to mapOf("method" to "loginSuccess")))),
))

internal fun accountUiRoutes(server: StandInServer) {
    server.route("/api/user-center/manage/credentialManageItems/V2") {
        val mobile = accountUiMobile
        val phone = if (mobile == null) {
            mapOf("canOperate" to true, "text" to "手机号", "operateText" to "绑定", "operateType" to 2, "credentialType" to 1)
        } else {
            mapOf("canOperate" to true, "text" to "手机号", "desc" to mobile.replaceRange(3, 7, "****"),
                "operateText" to "解绑", "operateType" to 3, "credentialType" to 1, "credential" to mobile)
        }
        val weChat = accountUiWeChat
        ok(listOf(phone, if (weChat == null) {
            mapOf("canOperate" to true, "text" to "微信", "operateText" to "绑定", "operateType" to 2, "credentialType" to 2)
        } else {
            mapOf("canOperate" to true, "text" to "微信", "desc" to weChat, "operateText" to "解绑", "operateType" to 3, "credentialType" to 2)
        }))
    }
    server.route("/api/user-center/mobile/oneClickLoginAliyun") { call ->
        val mobile = gatewayMobile(call)
        if (mobile == null) bizError("20303", "一键登录token无效") else {
            val user = mapOf("id" to Integer.toUnsignedString(mobile.hashCode()), "nickName" to "用户${mobile.takeLast(4)}", "pureMobile" to mobile)
            val pack = mapOf("authInfo" to mapOf("authToken" to UUID.randomUUID().toString()), "userInfo" to user)
            ok(mapOf("userLoginSummaryInfo" to (accountUiTenantPrompt?.let { pack + ("userTenantAuthResp" to tenantPrompt(it)) } ?: pack)))
        }
    }
    server.route("/api/user-center/manage/bindMobileOneclickAliyunWithLogin") { call ->
        val mobile = gatewayMobile(call)
        if (mobile == null) bizError("20303", "一键登录token无效") else {
            accountUiMobile = mobile
            ok(accountUiUser())
        }
    }
    server.route("/api/jaguar/gray/v2/getSystemCallGray") { call -> ok(accountUiGrays[call.query["grayKey"].orEmpty()] ?: 0) }
    server.route("/api/v2/mobile/getCurrentUserMobileInfo") {
        val mobile = accountUiMobile
        if (mobile == null) bizError("10001", "未绑定手机号")
        else ok(mapOf("countryCode" to "86", "mobile" to mobile, "pureMobile" to mobile, "desensitizedPureMobile" to mobile.replaceRange(3, 7, "****")))
    }
    // How a user who gets no SMS proves who they are: through the bound WeChat when there is one.
    server.route("/api/user-center/user/getUserIdentifyValidWay") {
        ok(mapOf("validWay" to if (accountUiWeChat != null) "WECHAT" else "PHONE"))
    }
    // WeChat's QR sign-in needs a signature of the app's WeChat ticket; the stand-in signs nonce and time.
    server.route("/api/user-center/wechatApp/getSdkSignature") {
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val time = (System.currentTimeMillis() / 1000).toString()
        val sign = java.security.MessageDigest.getInstance("SHA-1").digest("noncestr=$nonce&timestamp=$time".toByteArray())
            .joinToString("") { "%02x".format(it) }
        ok(mapOf("appId" to "wx-test", "nonceStr" to nonce, "timestamp" to time, "signature" to sign))
    }
    // Each WeChat code stands for the stand-in WeChat user; it checks, binds or replaces the user's WeChat.
    val weChatCode = { call: StandInServer.Call -> call.json().get("code")?.asString.orEmpty() }
    server.route("/api/user-center/wechatApp/validWechat") { call ->
        if (weChatCode(call).isEmpty()) bizError("40029", "invalid code") else ok(accountUiWeChat != null)
    }
    server.route("/api/user-center/manage/bindWechatWithLogin") { call ->
        when {
            weChatCode(call).isEmpty() -> bizError("40029", "invalid code")
            accountUiWeChat != null -> bizError("20010", "已绑定微信")
            else -> {
                accountUiWeChat = "微信用户"
                ok(accountUiUser())
            }
        }
    }
    server.route("/api/user-center/manage/changeWechat") { call ->
        val code = weChatCode(call)
        if (code.isEmpty() || accountUiWeChat == null) bizError("40029", "invalid code") else {
            accountUiWeChat = "微信用户${code.takeLast(4)}"
            ok(true)
        }
    }
    server.route("/api/user-center/relation/listRelation") {
        ok(relations.values.map { (id, name) ->
            mapOf("babyNickname" to name, "userId" to id, "credentialType" to 1, "credentialDesc" to "手机号登录")
        })
    }
    server.route("/api/user-center/relation/switchAccount") { call ->
        val linked = relations[call.json().get("relationAuthToken")?.asString.orEmpty()]
        // 400001: the link is no longer valid, the app signs in again.
        if (linked == null) bizError("400001", "关联账号已失效", "请重新登录") else ok(userPack(linked.first, linked.second))
    }
    server.route("/api/user-center/wechatMapp/getLoginMappInfo") {
        val bizCode = UUID.randomUUID().toString().replace("-", "")
        miniCodes[bizCode] = false
        lastMiniCode = bizCode
        ok(mapOf("bizCode" to bizCode, "intervalTime" to 200, "minUrl" to "${server.baseUrl}/mapp/login?bizCode=$bizCode",
            "minPath" to mapOf("minAppId" to "gh_standin", "miniProgramType" to 0, "path" to "pages/login/index?bizCode=$bizCode")))
    }
    server.route("/api/user-center/wechatMapp/appLogin") { call ->
        val bizCode = call.json().get("bizCode")?.asString.orEmpty()
        when (miniCodes[bizCode]) {
            null -> ok(mapOf("loopLoginStatu" to 0))
            false -> ok(mapOf("loopLoginStatu" to 2))
            true -> {
                miniCodes.remove(bizCode)
                ok(mapOf("loopLoginStatu" to 1, "userLoginSummaryInfo" to userPack(7, "小程序用户")))
            }
        }
    }
}
