/*
 * Interprets AccountResultCode values and applies their side effects on app-wide state.
 * handleResult checks status first, then flow and operateType. Token errors and successful
 * credential edits log out. A successful login, bind or unbind goes through updateUserInfo. A
 * cancelled login clears AccountHelper's listener and sends -1001 to the web side. updateUserInfo
 * alone writes the user cache and sends the token to networking, config, logging and push, or
 * resets them all when no token is found.
 */
package com.jaltetro.nativeapp.feature.login.account

import android.text.TextUtils

import cn.ralneza.android.core.base.newlogger.api.LogManager
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.MyFlow
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo

import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.biz.market.cache.NativeLoginResp
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.lib.webview.js.JsEventEnum
import com.jaltetro.lib.webview.js.JsManager
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.feature.push.PushHelper
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache

import org.json.JSONObject

import timber.log.Timber

/**
 * @Description : 登录相关拓展
 */
fun AccountResultCode.isLoginSuccess(): Boolean {
    // All three must hold, so a successful login result whose userInfo is null still counts as not
    // logged in.
    return flow == MyFlow.Login && status == Status.Success && userInfo != null
}

fun AccountResultCode.getUserToken(): String? {
    return if (isLoginSuccess()) {
        var userInfoBean: UserPackInfo? = null
        try {
            userInfoBean = GsonUtils.fromJson(userInfo!!, UserPackInfo::class.java)
        } catch (e: Exception) {
            // A parse failure is only logged, leaving userInfoBean null, so the function returns
            // null instead of throwing.
            Timber.e(e)
        }
        userInfoBean?.authInfo?.authToken
    } else null
}

fun AccountResultCode.handleResult() {
    // Checked before flow, so a token error logs out whatever flow or operation produced it.
    if (status == Status.TokenError) { //授权信息失效
        CalculateCameCaller.instance().logout()
        return
    }
    if (flow == MyFlow.Login) {
        if (status == Status.Success) {//注册成功 或 登录成功
            updateUserInfo(credentialType, userInfo)
        } else if (status == Status.Cancel) {
            //登录会话被取消
            //派发计算来客登录回退事件
            AccountHelper.mChangeListener = null
            CalculateCameCaller.instance().invokeEvent("LoginBack")
            //回调登录结果
            JsManager.doCallback(
                JsEventEnum.NATIVE_LOGIN,
                GsonUtils.toJson(NativeLoginResp(-1001))
            )
        }
    } else if (flow == MyFlow.AccountManager) {
        if (operateType == OperateType.Modify) {
            if (status == Status.Success) {
                //清除token，直接退出登录
                CalculateCameCaller.instance().logout()
            }
        } else if (operateType == OperateType.Bind || operateType == OperateType.UnBind) {
            if (status == Status.Success) {
                // Bind and unbind reuse the login path, so the cached user JSON and token reflect
                // the changed credentials before CalculateCameCaller is told.
                updateUserInfo(credentialType, userInfo)
                //派发计算来客绑定回调
                CalculateCameCaller.instance().sendUserInfo(userInfo)
            }
        }
    }
}

/**
 * 处理登录结果
 * 如果不需要统计登录方式，则传null
 */
private fun updateUserInfo(type: CredentialType?, responseStr: String?) {
    // A null response gives a null object, every lookup below becomes null, and the else branch
    // clears the cached session.
    val userInfoJson = responseStr?.run { JSONObject(this) }
    userInfoJson?.optJSONObject("authInfo")?.also {
        val loginType = when (type) {
            CredentialType.Phone -> "手机号验证码登录"
            CredentialType.OneKey -> "手机号一键登录"
            CredentialType.WeChatQr -> "微信扫码登录"
            CredentialType.WeChat -> "微信直接登录"
            else -> "未知"
        }
        // putOpt edits the authInfo object inside userInfoJson, so the loginType label is part of
        // the JSON cached below.
        it.putOpt("loginType", loginType)
    }
    val token = userInfoJson?.optJSONObject("authInfo")?.optString("authToken")
    val userId = userInfoJson?.optJSONObject("userInfo")?.optString("id")
    // 不输出authInfo，避免token进入日志
    Timber.e("userInfo: ${userInfoJson?.optJSONObject("userInfo")}")
    // optString yields an empty string when authToken is absent, so a response without a token
    // also takes the clearing branch.
    if (!TextUtils.isEmpty(token)) {
        UserCache.cacheUserInfo("$userInfoJson")
        NetworkManager.updateUserToken(token!!)
        //静默云配
        JoJoConfigClient.setUserToken(token)
        //更新日志文件上传的唯一标识
        LogManager.updateFileKeyPrefix(userId ?: CacheUtils.getDeviceId())
        //更新奇速日志的唯一标识
        LogManager.extraData = hashMapOf("userId" to (userId ?: ""))
        //推送绑定用户id
        PushHelper.pushJoinSuccess(userId ?: "")
    } else {
        UserCache.clearUserCache()
        NetworkManager.updateUserToken(null)
        //静默云配
        JoJoConfigClient.setUserToken("")
        //更新日志文件上传的唯一标识
        LogManager.updateFileKeyPrefix(CacheUtils.getDeviceId())
        //更新奇速日志的唯一标识
        LogManager.extraData = hashMapOf()
    }
}
