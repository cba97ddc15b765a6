/*
 * Handles callbacks from the WeChat SDK in an activity and routes each response by its type.
 * Payment results are wrapped in a PaymentEntity and passed to the payment listener held by
 * WeChatHelper. Login authorization results go to AccountCoreManager. Requests get only the
 * parent's handling. Every response finishes the activity.
 */
package com.jaltetro.nativeapp.wechat

import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.jaltetro.biz.wechat.WeChatCallbackActivity
import com.jaltetro.biz.wechat.WeChatHelper
import com.jaltetro.biz.wechat.payment.PaymentEntity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp

/**
 * Description: WXEntry
 */
abstract class WXEntryBaseActivity : WeChatCallbackActivity() {

    override fun onReq(req: BaseReq?) {
        super.onReq(req)
        when (req?.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> {
            }

            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
            }
            else -> {
            }
        }
    }

    override fun onResp(resp: BaseResp?) {
        when (resp?.type) {
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
            }

            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                // The cast depends on the SDK sending a PayResp whenever the type is
                // COMMAND_PAY_BY_WX.
                val pResp = (resp as PayResp)
                val paymentEntity = PaymentEntity(
                    payErrCode = pResp.errCode,
                    payErrMessage = pResp.errStr,
                    prepayId = pResp.prepayId
                )
                WeChatHelper.getInstance().callPaymentListener(paymentEntity)
            }

            ConstantsAPI.COMMAND_SENDAUTH -> {
                val sResp = (resp as SendAuth.Resp)
                println("!!! onWeChatSdkResp errCode: ${sResp.errCode}, code: ${sResp.code}, state: ${sResp.state}")
                AccountCoreManager.me
                    .onWeChatSdkResp(sResp.errCode, sResp.code, sResp.state)
            }
        }
        // This runs for every response, including unmatched types and a null resp, so the activity
        // closes after any callback.
        finish()
    }
}
