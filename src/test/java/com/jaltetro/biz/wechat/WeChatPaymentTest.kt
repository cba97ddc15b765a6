package com.jaltetro.biz.wechat

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jaltetro.JoJoCalculate.wxapi.WXEntryActivity
import com.jaltetro.biz.wechat.payment.IWeChatPaymentListener
import com.jaltetro.biz.wechat.payment.PaymentEntity
import com.jaltetro.biz.wechat.payment.WechatPayHandler
import com.jaltetro.biz.wechat.payment.WechatPayRequest
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.util.ConstantUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeChatPaymentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Written only by the listener in pay(); it stays null until a result is delivered.
     */
    private var result: PaymentEntity? = null

    @After
    fun tearDown() {
        TestApp.clear()
        StandInWXAPI.SENT.clear()
    }

    /** Starts a payment with the server's pay parameters, as the H5 page hands them over. */
    private fun pay() {
        WeChatHelper.getInstance().init(app, ConstantUtils.WX_API_ID, ConstantUtils.WX_API_ID)
        val params = mapOf(
            "appId" to ConstantUtils.WX_API_ID, "partnerId" to "1900000109", "prepayId" to "wx-prepay-1",
            "packageValue" to "Sign=WXPay", "nonceStr" to "5K8264ILTKCH16CQ", "timeStamp" to "1700000000", "sign" to "C380BEC2",
        )
        WechatPayHandler().start(WechatPayRequest(params, object : IWeChatPaymentListener {
            override fun onPayResult(paymentEntity: PaymentEntity) {
                result = paymentEntity
            }
        }))
    }

    @Test
    fun paymentComesBackUnpaid() {
        // tearDown clears this property, so the other test starts with WeChat absent.
        System.setProperty(StandInWXAPI.INSTALLED_PROPERTY, "true")
        pay()
        val sent = StandInWXAPI.SENT.last() as PayReq
        assertEquals("wx-prepay-1", sent.prepayId)

        // WeChat answers through the app's WXEntryActivity; the user left without paying.
        val answer = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).create()
        assertEquals(PaymentEntity(-2, "unpaid", "wx-prepay-1"), result)
    }

    @Test
    fun paymentWithoutWeChatFailsBeforeSending() {
        pay()
        // The listener gets its answer with code -1 straight from pay(); the check below confirms
        // that no PayReq was sent.
        assertEquals(PaymentEntity(-1, "未安装微信"), result)
        assertTrue(StandInWXAPI.SENT.none { it is PayReq })
    }
}
