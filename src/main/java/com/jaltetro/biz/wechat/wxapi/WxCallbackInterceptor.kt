/*
 * Hooks into WeChat SDK callbacks: onReq receives incoming requests and onResp receives responses,
 * each returning a Boolean.
 */
package com.jaltetro.biz.wechat.wxapi

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

interface WxCallbackInterceptor {
    /**
     * 微信应用向第三方应用请求数据。
     */
    fun onReq(req: BaseReq?): Boolean

    /**
     * 微信应用向第三方应用发送的请求的处理结果。
     */
    fun onResp(resp: BaseResp?): Boolean
}
