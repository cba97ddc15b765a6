/*
 * Default WechatPayPlatform, used by the public WechatPayHandler constructor. checkedApi delegates
 * to WechatPayment.checkedApi, which may throw PaymentUnavailable. Listener registration goes
 * through the WeChatHelper singleton, and isDebug keeps the interface default of false.
 */
package com.jaltetro.biz.wechat.payment

import com.jaltetro.biz.wechat.WeChatHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

internal object AndroidWechatPayPlatform : WechatPayPlatform {

    @Throws(PaymentUnavailable::class)
    override fun checkedApi(payReq: PayReq): IWXAPI {
        return WechatPayment.checkedApi(payReq)
    }

    override fun registerPaymentListener(listener: IWeChatPaymentListener) {
        WeChatHelper.getInstance().registerPaymentListener(listener)
    }

    override fun unregisterPaymentListener(listener: IWeChatPaymentListener) {
        WeChatHelper.getInstance().unregisterPaymentListener(listener)
    }
}
