/*
 * Opens the app's web screen through WebViewContainerBuilderImpl and calls SimpleJsInterface's
 * WeChat methods through a BridgePage. TestApp.installWeChat and StandInWXAPI.SENT record every
 * request sent to WeChat. setUp initialises WeChatHelper with an app id and a separate payment app
 * id before installing WeChat. tearDown stops the server, clears TestApp and empties SENT, so each
 * test starts with nothing sent. The pay test follows a request out to WeChat and the answer back
 * through WXEntryActivity into the page; the mini-program test checks that nothing is sent until
 * the compliance dialog is agreed to.
 */
package com.jaltetro.nativeapp.web

import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.ralneza.android.core.base.jsbridge.BridgePage
import com.jaltetro.JoJoCalculate.wxapi.WXEntryActivity
import com.jaltetro.biz.wechat.WeChatHelper
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.WebViewLauncher
import com.jaltetro.nativeapp.R
import com.jaltetro.standin.StandInServer
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SimpleJsInterface's WeChat methods, called by a page in the app's web screen, WeChat played by its stand-in. */
@RunWith(RobolectricTestRunner::class)
class SimpleJsInterfaceJobsTest {
    private val app = TestApp.utils()
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun setUp() {
        // The two ids differ, so the pay test can tell that the payment app id, not the general
        // one, reaches the PayReq.
        WeChatHelper.getInstance().init(app, "wx-app", "wx-pay-app")
        TestApp.installWeChat()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        TestApp.clear()
        StandInWXAPI.SENT.clear()
    }

    /**
     * Returns the activity too, since the compliance dialog is looked up in its fragment manager.
     */
    private fun page(): Pair<WebViewActivity, BridgePage> {
        WebViewLauncher.Builder().setUrl("https://page.test/pay").launchWebViewActivity(host, WebViewContainerBuilderImpl())
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val web = activity.mWebViewContainer.mJoJoBridgeWebView
        return activity to BridgePage(web, shadowOf(web).webViewClient).apply { load("https://page.test/pay") }
    }

    @Test
    fun weChatPayComesBackUnpaid() {
        // The switch list names only aliPay, so here appWeChatPay reaches WeChat without any
        // dialog being agreed to.
        serveConfig("CComplianceThirdSwitchAD", mapOf("functionSwitchList" to listOf("aliPay")))
        val page = page().second
        val params = JSONObject().put("partnerId", "1900000109").put("prepayId", "wx-prepay-1").put("packageValue", "Sign=WXPay")
            .put("nonceStr", "5K8264ILTKCH16CQ").put("timeStamp", "1700000000").put("sign", "C380BEC2")
        val request = JSONObject().put("data", JSONObject().put("eventId", "7").put("method", "appWeChatPay").put("parameters", params))
        // deliver sends the raw bridge message with the cb_pay callback id, so the later reply can
        // be matched by its responseId.
        page.deliver(JSONObject().put("callbackId", "cb_pay").put("handlerName", "jsCallClient").put("data", request.toString()))
        awaitMain("the payment to reach WeChat") { StandInWXAPI.SENT.any { it is PayReq } }
        // single() also asserts that the pay request was the only thing sent.
        assertEquals("wx-pay-app", (StandInWXAPI.SENT.single() as PayReq).appId)

        // WeChat answers through the app's WXEntryActivity: the user left without paying.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).create()
        // WXEntryActivity was created from the intent WeChat started, which hands WeChat's answer
        // to the app; the page's reply is read only after that.
        val reply = page.sentToPage()
        assertEquals("cb_pay", reply.getString("responseId"))
        val data = JSONObject(reply.getString("responseData"))
        // Status -1001 with the message unpaid is what the page gets when the user leaves WeChat
        // without paying.
        assertEquals(-1001, data.getInt("status"))
        assertEquals("unpaid", data.getString("msg"))
    }

    @Test
    fun miniProgramOpensAfterTheComplianceDialog() {
        serveConfig("CComplianceThirdSwitchAD", mapOf("functionSwitchList" to listOf("openMini")))
        val (activity, page) = page()
        val params = JSONObject().put("userName", "gh_calc").put("path", "pages/index").put("miniProgramType", 0)
        // The call answers 200 at once, before the user has agreed; the launch itself waits on the
        // dialog.
        assertEquals(200, page.callMethod("launchMiniProgram", params).getInt("status"))
        val dialog = { activity.supportFragmentManager.findFragmentByTag("AgreeOtherAppGotoDialogDialogFragment")?.view }
        awaitMain("the compliance dialog") { dialog() != null }
        // Nothing has reached WeChat while the dialog is open.
        assertTrue(StandInWXAPI.SENT.isEmpty())
        dialog()!!.findViewById<View>(R.id.tv_agree).performClick()
        val req = StandInWXAPI.SENT.single() as WXLaunchMiniProgram.Req
        assertEquals("gh_calc", req.userName)
        // The path must start with the given path followed by a query string, so something is
        // appended to it before launch; on failure, the assertion message shows the actual path.
        assertTrue(req.path, req.path.startsWith("pages/index?"))
    }
}
