/*
 * Receives WeChat SDK callbacks delivered by intent, passes each response on to listeners held by
 * WeChatHelper, then closes itself. onCreate and onNewIntent both hand the intent to mWxApi, which
 * calls back onReq or onResp on this activity. initWxApiOnCreate must run before handleIntent,
 * because mWxApi is lateinit and is only assigned there. An interceptor on WeChatHelper sees each
 * request and response first, and when it returns true the default handling is skipped.
 */
package com.jaltetro.biz.wechat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.jaltetro.biz.wechat.authorize.AuthorizeEntity
import com.jaltetro.biz.wechat.payment.PaymentEntity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import timber.log.Timber

/**
 * Describe: 微信回调 Activity
 */
open class WeChatCallbackActivity: AppCompatActivity(), IWXAPIEventHandler {

    lateinit var mWxApi: IWXAPI

    fun initWxApiOnCreate() {
        val appId = WeChatHelper.getInstance().appId
        // The client is built on the application context rather than the activity, with the app id
        // that WeChatHelper holds.
        mWxApi = WXAPIFactory.createWXAPI(application, appId)
        mWxApi.registerApp(appId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWxApiOnCreate()
        try {
            mWxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this newest callback
        // instead of the one that launched the activity.
        setIntent(intent)
        try {
            // Exceptions from handling the intent are logged and swallowed here, as they are in
            // onCreate.
            mWxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onReq(req: BaseReq?) {
        val interceptor = WeChatHelper.getInstance().mWxCallbackInterceptor
        // The activity finishes whether or not the interceptor consumes the request.
        if (interceptor != null && interceptor.onReq(req)) {
            finish()
            return
        }

        finish()
    }

    override fun onResp(resp: BaseResp?) {
        val wxHelper = WeChatHelper.getInstance()
        val interceptor = wxHelper.mWxCallbackInterceptor
        // A true result means the interceptor has consumed the response, so none of the listener
        // calls below run.
        if (interceptor != null && interceptor.onResp(resp)) {
            finish()
            return
        }

        // Null or unrecognised types fall to the else branch, which only finishes the activity.
        when (resp?.type) {
            // 分享
            2 -> {
                wxHelper.callShareMessageListener(resp!!.errCode, resp.errStr)
                finish()
            }
            // 授权
            1 -> {
                // The cast relies on the SDK sending a SendAuth.Resp for type 1; another class
                // with that type would throw ClassCastException.
                val response = resp as SendAuth.Resp
                // A null or empty code is reported with errCode -1 even when the SDK's own errCode
                // was 0, so the listener's isAuthorizeSuccess is false.
                val entity = if (TextUtils.isEmpty(response.code)) {
                    AuthorizeEntity(type = response.type, errCode = -1, errStr = "Authorization failed, code is null")
                }
                else {
                    AuthorizeEntity(code = response.code, type = response.type, errCode = response.errCode, errStr = response.errStr)
                }
                wxHelper.callAuthorizeListener(entity)
                finish()
            }
            // 支付
            5 -> {
                val response = resp as PayResp
                // The prepayId is passed through so the listener can match the result to the order
                // it started.
                val entity = PaymentEntity(response.errCode, response.errStr, response.prepayId)
                wxHelper.callPaymentListener(entity)
                finish()
            }
            else -> finish()
        }

    }

}
