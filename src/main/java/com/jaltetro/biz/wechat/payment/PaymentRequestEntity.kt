package com.jaltetro.biz.wechat.payment

import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * 支付请求实体
 * @param payResult 初始化支付请求结果，用于展示相关提示
 * @param payReq 发起支付请求的参数，可拿来发起微信支付
 * */
data class PaymentRequestEntity(
    val payResult: Int = 0,
    val payMessage: String? = null,
    val payReq: PayReq? = null
)
