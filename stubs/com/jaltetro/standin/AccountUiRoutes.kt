// Stand-in server endpoints of the account server's own pages (part of StandInServer, which stands in for the
// maker's servers): the account manager list, linked accounts and switching, and the WeChat mini-program login.
// The signed-in endpoints answer from and change the user of the call's token (AccountRoutes keeps the users).
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The title of the authorization a user must give on one-key login (the tenant's prompt), or null for none. */
@Volatile
var accountUiTenantPrompt: String? = null

/** The gray (A/B) group the gray service gives each gray key; a key set neither here nor by the setting
 * `account.standin.gray.<key>` is in group 0. */
val accountUiGrays = ConcurrentHashMap<String, Int>()

/** Mini-program login codes handed out: bizCode → scanned and confirmed in WeChat. */
private val miniCodes = ConcurrentHashMap<String, Boolean>()

@Volatile
private var lastMiniCode: String? = null

/** The user scans the last mini-program code shown and confirms in WeChat; false if none is open. */
fun accountMiniProgramScan(): Boolean = lastMiniCode?.let { miniCodes.replace(it, true) != null } ?: false

private fun ok(data: Any?) = Reply.json(mapOf("code" to "SUCCESS", "status" to 200, "data" to data))

private fun bizError(subCode: String, message: String, data: Any? = null) =
    Reply.json(mapOf("code" to "BIZ_ERROR", "subCode" to subCode, "message" to message, "data" to data))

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
    server.signedIn("/api/user-center/manage/credentialManageItems/V2") { _, user ->
        val mobile = user.mobile
        val phone = if (mobile == null) {
            mapOf("canOperate" to true, "text" to "手机号", "operateText" to "绑定", "operateType" to 2, "credentialType" to 1)
        } else {
            mapOf("canOperate" to true, "text" to "手机号", "desc" to mobile.replaceRange(3, 7, "****"),
                "operateText" to "解绑", "operateType" to 3, "credentialType" to 1, "credential" to mobile)
        }
        val weChat = user.weChat
        ok(listOf(phone, if (weChat == null) {
            mapOf("canOperate" to true, "text" to "微信", "operateText" to "绑定", "operateType" to 2, "credentialType" to 2)
        } else {
            mapOf("canOperate" to true, "text" to "微信", "desc" to weChat, "operateText" to "解绑", "operateType" to 3, "credentialType" to 2)
        }))
    }
    server.route("/api/user-center/mobile/oneClickLoginAliyun") { call ->
        val mobile = gatewayMobile(call)
        if (mobile == null) bizError("20303", "一键登录token无效") else {
            val pack = signIn(call.device(), userOf(mobile = mobile))
            ok(mapOf("userLoginSummaryInfo" to (accountUiTenantPrompt?.let { pack + ("userTenantAuthResp" to tenantPrompt(it)) } ?: pack)))
        }
    }
    server.signedIn("/api/user-center/manage/bindMobileOneclickAliyunWithLogin") { call, user ->
        val mobile = gatewayMobile(call)
        if (mobile == null) bizError("20303", "一键登录token无效") else {
            bind(user, mobile)
            ok(pack(user, call.accountToken()))
        }
    }
    server.route("/api/jaguar/gray/v2/getSystemCallGray") { call -> call.query["grayKey"].orEmpty().let { ok(accountUiGrays[it] ?: Integer.getInteger("account.standin.gray.$it", 0)) } }
    server.signedIn("/api/v2/mobile/getCurrentUserMobileInfo") { _, user ->
        val mobile = user.mobile
        if (mobile == null) bizError("10001", "未绑定手机号")
        else ok(mapOf("countryCode" to "86", "mobile" to mobile, "pureMobile" to mobile, "desensitizedPureMobile" to mobile.replaceRange(3, 7, "****")))
    }
    // How a user who gets no SMS proves who they are: through the bound WeChat when there is one.
    server.signedIn("/api/user-center/user/getUserIdentifyValidWay") { _, user ->
        ok(mapOf("validWay" to if (user.weChat != null) "WECHAT" else "PHONE"))
    }
    // Each WeChat code stands for the stand-in WeChat user; it checks, binds or replaces the user's WeChat.
    val weChatCode = { call: StandInServer.Call -> call.json().get("code")?.asString.orEmpty() }
    server.signedIn("/api/user-center/wechatApp/validWechat") { call, user ->
        if (weChatCode(call).isEmpty()) bizError("40029", "invalid code") else ok(user.weChat != null)
    }
    server.signedIn("/api/user-center/manage/bindWechatWithLogin") { call, user ->
        when {
            weChatCode(call).isEmpty() -> bizError("40029", "invalid code")
            user.weChat != null -> bizError("20010", "已绑定微信")
            else -> {
                bind(user, weChat = STANDIN_WECHAT)
                ok(pack(user, call.accountToken()))
            }
        }
    }
    server.signedIn("/api/user-center/manage/changeWechat") { call, user ->
        val code = weChatCode(call)
        if (code.isEmpty() || user.weChat == null) bizError("40029", "invalid code") else {
            bind(user, weChat = "$STANDIN_WECHAT${code.takeLast(4)}")
            ok(true)
        }
    }
    // The linked accounts: the users signed in on the caller's device.
    server.signedIn("/api/user-center/relation/listRelation") { call, _ ->
        ok(call.deviceUsers().map {
            mapOf("babyNickname" to it.nickname, "userId" to it.id.toIntOrNull(), "credentialType" to if (it.mobile != null) 1 else 2,
                "credentialDesc" to if (it.mobile != null) "手机号登录" else "微信登录")
        })
    }
    server.route("/api/user-center/relation/switchAccount") { call ->
        val linked = accountUser(call.json().get("relationAuthToken")?.asString)?.takeIf { it in call.deviceUsers() }
        // 400001: the link is no longer valid, the app signs in again.
        if (linked == null) bizError("400001", "关联账号已失效", "请重新登录") else ok(signIn(call.device(), linked))
    }
    server.signedIn("/api/user-center/relation/addRelation") { call, _ ->
        val linked = accountUser(call.json().get("relationAuthToken")?.asString)
        if (linked == null) bizError("400001", "关联账号已失效", "请重新登录") else {
            call.deviceUsers().add(linked)
            ok(true)
        }
    }
    server.signedIn("/api/user-center/relation/delRelation") { call, _ ->
        ok(call.deviceUsers().removeIf { it.id == call.json().get("delUserId")?.asString })
    }
    server.route("/api/user-center/wechatMapp/getLoginMappInfo") {
        val bizCode = UUID.randomUUID().toString().replace("-", "")
        miniCodes[bizCode] = false
        lastMiniCode = bizCode
        ok(mapOf("bizCode" to bizCode, "intervalTime" to 200, "minUrl" to "${server.baseUrl}/mapp/login?bizCode=$bizCode",
            "minPath" to mapOf("minAppId" to "gh_standin", "miniProgramType" to 0, "path" to "pages/login/index?bizCode=$bizCode")))
    }
    // The mini program signs in the WeChat user who confirms there.
    server.route("/api/user-center/wechatMapp/appLogin") { call ->
        val bizCode = call.json().get("bizCode")?.asString.orEmpty()
        when (miniCodes[bizCode]) {
            null -> ok(mapOf("loopLoginStatu" to 0))
            false -> ok(mapOf("loopLoginStatu" to 2))
            true -> {
                miniCodes.remove(bizCode)
                ok(mapOf("loopLoginStatu" to 1, "userLoginSummaryInfo" to signIn(call.device(), userOf(weChat = STANDIN_WECHAT))))
            }
        }
    }
}
