package com.jaltetro.biz.wechat.payment

/**
 * 微信支付不可用
 */
class PaymentUnavailable(message: String) : Exception(message)
