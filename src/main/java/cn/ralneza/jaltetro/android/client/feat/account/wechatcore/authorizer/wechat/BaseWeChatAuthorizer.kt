/*
 * Runs WeChat app sign-in through the WeChat OpenSDK. onAuthorize first checks that the WeChat
 * package is installed, then registers the app id and sends a SendAuth request that carries a
 * fresh random state. The SDK's reply comes back through onWeChatSdkResp. There the error code,
 * the code and the state are checked against requestState before the code goes to the subclass's
 * onWeChatAuthorized. requestState is the only value shared between the request and the reply, so
 * each reply is checked against the state of the latest request. Failures are reported through
 * resultFailed with 20101 (app missing) or 20100 (bad reply).
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.log.LogLevel
import cn.ralneza.jaltetro.android.client.feat.account.util.ObjectsExt
import cn.ralneza.jaltetro.android.client.feat.account.util.Utils
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.WeChatCoreImpl
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

abstract class BaseWeChatAuthorizer<T, R>(type: AuthType) : Authorizer<T, R>(type) {
    /**
     * Holds the state sent with the latest request; getRequestState overwrites it each time a
     * request is built.
     */
    private var requestState = ""
    /**
     * Built once per authorizer from WeChatCoreImpl's application and app id, with true passed as
     * the third argument.
     */
    private val api: IWXAPI = WXAPIFactory.createWXAPI(
        WeChatCoreImpl.application,
        WeChatCoreImpl.wxAppId,
        true
    )

    /**
     * Calls callback only when errCode is ERR_OK, code is non-null and state equals requestState;
     * otherwise it reports 20100 once and returns without calling it.
     */
    private fun checkAuthResult(
        errCode: Int,
        code: String?,
        state: String?,
        callback: (String) -> Unit
    ) {
        if (errCode != BaseResp.ErrCode.ERR_OK || code == null) {
            // User cancel / denial is expected, so it is only logged as info
            val level = if (
                errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                || errCode == BaseResp.ErrCode.ERR_AUTH_DENIED
            ) LogLevel.info() else LogLevel.error()
            resultFailed(
                20100,
                "Wechat authorize failed! errorCode : $errCode code: $code",
                level
            )
            return
        }
        // The returned state must match the one sent with the request
        if (state != requestState) {
            resultFailed(
                20100,
                "Wechat authorize code check failed! errorCode : $errCode code: $code"
            )
            return
        }
        // code is smart-cast to non-null here because the null case returned above.
        callback(code)
    }

    /**
     * If the package com.tencent.mm is missing, no request is sent and the result fails with
     * 20101.
     */
    private fun checkWeChatInstall(onInstalled: () -> Unit) {
        if (Utils.isAppInstalled("com.tencent.mm")) {
            onInstalled()
        } else {
            resultFailed(
                20101,
                "Authorize cancel cuz WeChat not install!"
            )
        }
    }

    /**
     * Stores the 20-character random string before returning it, so that checkAuthResult can later
     * compare the reply's state with this value.
     */
    private fun getRequestState(): String {
        this.requestState = Utils.getRandomString(20)
        return requestState
    }

    /**
     * The app id is registered again before every sendReq, and the scope asks for snsapi_userinfo.
     */
    private fun requestWeChatAuth() {
        api.registerApp(WeChatCoreImpl.wxAppId)

        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = getRequestState()
        }
        api.sendReq(req)
    }

    /**
     * Receives only a code that passed every check in checkAuthResult.
     */
    abstract fun onWeChatAuthorized(code: String)

    override fun onAuthorize(value: T?) {
        checkWeChatInstall {
            AccountLogger.d(tag, "Request authorize")
            requestWeChatAuth()
        }
    }

    /**
     * Open entry point for SDK replies; it logs, then flags a code that equals the given marker
     * through ObjectsExt before validating.
     */
    open fun onWeChatSdkResp(errCode: Int, code: String?, state: String?) {
        AccountLogger.d(tag, "onWeChatSdkResp: errCode: $errCode, code: $code")
        ObjectsExt.logErrorWhenEquals(
            "BaseWeChatAuthorizer",
            code,
            "BaseWeChatAuthorizer onWeChatSdkResp"
        )
        checkAuthResult(errCode, code, state) {
            onWeChatAuthorized(it)
        }
    }
}
