package com.jaltetro.biz.wechat.payment

/**
 * @title 支付结果实体
 * @param payErrCode 支付结果
 * @param payErrMessage 支付结果提示
 * @param prepayId 订单号
 * */
data class PaymentEntity(
    val payErrCode: Int = 0,
    val payErrMessage: String?,
    val prepayId: String? = null
)
