package com.jaltetro.biz.wechat.payment

/**
 * @title 微信支付回调接口，用于收到回调信息
 */
interface IWeChatPaymentListener{
    /**
     * @param paymentEntity 支付结果
     * */
    fun onPayResult(paymentEntity: PaymentEntity)
}
