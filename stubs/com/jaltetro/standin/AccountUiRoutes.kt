// Stand-in server endpoints of the account server's own pages (part of StandInServer, which stands in for the
// maker's servers): the account manager list, linked accounts and switching, and the WeChat mini-program login.
package com.jaltetro.standin

import com.jaltetro.standin.StandInServer.Reply
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The stand-in user's bound mobile ("13800000000"), or null while no phone is bound. */
@Volatile
var accountUiMobile: String? = null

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

internal fun accountUiRoutes(server: StandInServer) {
    server.route("/api/user-center/manage/credentialManageItems/V2") {
        val mobile = accountUiMobile
        val phone = if (mobile == null) {
            mapOf("canOperate" to true, "text" to "手机号", "operateText" to "绑定", "operateType" to 2, "credentialType" to 1)
        } else {
            mapOf("canOperate" to true, "text" to "手机号", "desc" to mobile.replaceRange(3, 7, "****"),
                "operateText" to "解绑", "operateType" to 3, "credentialType" to 1, "credential" to mobile)
        }
        ok(listOf(phone, mapOf("canOperate" to true, "text" to "微信", "operateText" to "绑定", "operateType" to 2, "credentialType" to 2)))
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
