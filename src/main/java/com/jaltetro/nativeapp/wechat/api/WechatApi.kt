/*
 * Wraps the WeChat SDK for one app id. Both methods register that id before they call the SDK.
 */
package com.jaltetro.nativeapp.wechat.api

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信API
 */
class WechatApi internal constructor(context: Context, private val id: String = "") :
    AbsApi(context, id) {

    fun auth() {
        api.registerApp(id)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The SDK returns this fixed state in the SendAuth response, and WXEntryBaseActivity
        // passes it on to the account manager.
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
    }

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        api.registerApp(id)
        api.handleIntent(intent, handler)
    }

}
