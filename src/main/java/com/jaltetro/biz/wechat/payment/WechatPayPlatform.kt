/*
 * Link between WechatPayHandler and the WeChat SDK. It supplies a checked IWXAPI for a PayReq,
 * registers and removes result listeners, and reports debug mode, which is false unless
 * overridden.
 */
package com.jaltetro.biz.wechat.payment

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

internal interface WechatPayPlatform {
    fun isDebug(): Boolean = false

    @Throws(PaymentUnavailable::class)
    fun checkedApi(payReq: PayReq): IWXAPI

    fun registerPaymentListener(listener: IWeChatPaymentListener)

    fun unregisterPaymentListener(listener: IWeChatPaymentListener)
}
