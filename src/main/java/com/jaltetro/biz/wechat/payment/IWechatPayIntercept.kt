/*
 * Interceptor contract: it receives the request and phase and returns a Boolean.
 */
package com.jaltetro.biz.wechat.payment

interface IWechatPayIntercept {
    fun intercept(wechatPayInterceptData: WechatPayInterceptData): Boolean
}
