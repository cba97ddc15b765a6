/*
 * Turns a game request into a WeChat mini-program launch. openMiniProgram reads originalId, path
 * and type from the params JSON, copies them into a WXLaunchMiniProgram.Req, sends it through the
 * shared WechatApiHelper API, and then reports success for reqSn. instance() hands out one lazily
 * created object.
 */
package com.jaltetro.bridge.wechat

import com.jaltetro.bridge.tools.responseSuccess
import com.jaltetro.bridge.tools.toJSONObject
import com.jaltetro.mediator.base.MediatorCallback
import com.jaltetro.nativeapp.wechat.api.WechatApiHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

import timber.log.Timber

class GameWechatHandler {

    companion object {
        private val singleton: GameWechatHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GameWechatHandler()
        }

        @JvmStatic
        fun instance(): GameWechatHandler {
            return singleton
        }
    }

    /**
     * 跳转到小程序
     */
    fun openMiniProgram(params: String, reqSn: String, callback: MediatorCallback) {
        Timber.d("==>> Cocos --> Android：openMiniProgram    $params    $reqSn")
        val json = params.toJSONObject()
        // A missing originalId or path does not throw; optString supplies its default, and the Req
        // is still built and sent.
        val userName = json.optString("originalId")
        val path = json.optString("path")
        val type: Int = json.optInt("type", 0) // 不带type，则表示正式版
        val req = WXLaunchMiniProgram.Req().also {
            it.userName = userName
            it.path = path
            it.miniprogramType = type
        }
        WechatApiHelper.wechatApi.api.sendReq(req)
        // The boolean returned by sendReq is not checked, so success is reported whether or not
        // the request was accepted.
        callback.responseSuccess(reqSn)
    }

}
