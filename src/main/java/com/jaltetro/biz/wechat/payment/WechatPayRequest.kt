/*
 * Holds one payment's pay parameters, plus an optional result listener and an optional pre-pay
 * interceptor.
 */
package com.jaltetro.biz.wechat.payment

data class WechatPayRequest(
        val payParams: Map<String, String>,
        val weChatPaymentListener: IWeChatPaymentListener? = null,
        val wechatPayIntercept: IWechatPayIntercept? = null
)
