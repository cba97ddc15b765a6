/*
 * Calls two SimpleJsInterface methods from a page in the app's web screen. appWeChatPayInfo
 * answers with the payment app id that WeChatHelper was set up with. openOtherAppBySchemeUri must
 * show the compliance dialog before any activity starts. page() builds the screen through
 * WebViewContainerBuilderImpl and returns both the activity and the bridge, because the dialog
 * lives in the activity's fragment manager while calls go through the bridge.
 */
package com.jaltetro.nativeapp.web

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.ralneza.android.core.base.jsbridge.BridgePage
import com.jaltetro.biz.wechat.WeChatHelper
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.WebViewLauncher
import com.jaltetro.nativeapp.R
import com.jaltetro.standin.StandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleJsInterfaceTest {
    /**
     * The application's shadow is where the other app's view intent is recorded.
     */
    private val app = TestApp.utils()
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun tearDown() = StandInServer.stop()

    /** The app's own web screen, set up by WebViewContainerBuilderImpl, with a page loaded in it. */
    private fun page(): Pair<WebViewActivity, BridgePage> {
        WebViewLauncher.Builder().setUrl("https://page.test/pay").launchWebViewActivity(host, WebViewContainerBuilderImpl())
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val web = activity.mWebViewContainer.mJoJoBridgeWebView
        return activity to BridgePage(web, shadowOf(web).webViewClient).apply { load("https://page.test/pay") }
    }

    @Test
    fun payInfoGivesThePaymentAppId() {
        // Initialised before the page is opened, so the reply carries wx-pay-app and not the
        // general wx-app id.
        WeChatHelper.getInstance().init(app, "wx-app", "wx-pay-app")
        val reply = page().second.callMethod("appWeChatPayInfo")
        assertEquals(200, reply.getInt("status"))
        // data is a JSON string inside the reply and is parsed again to reach appId.
        assertEquals("wx-pay-app", JSONObject(reply.getString("data")).getString("appId"))
    }

    @Test
    fun otherAppOpensOnlyAfterTheComplianceDialog() {
        // Having schemeUriJump on the switch list puts this method behind the compliance dialog.
        serveConfig("CComplianceThirdSwitchAD", mapOf("functionSwitchList" to listOf("schemeUriJump")))
        val (activity, page) = page()
        // The reply is 200 straight away; opening the app waits for the user's consent.
        val reply = page.callMethod("openOtherAppBySchemeUri", JSONObject().put("appName", "Notes").put("schemeUri", "notes://open/1"))
        assertEquals(200, reply.getInt("status"))
        val dialog = { activity.supportFragmentManager.findFragmentByTag("AgreeOtherAppGotoDialogDialogFragment")?.view }
        awaitMain("the compliance dialog") { dialog() != null }
        // peek leaves the queue untouched, so the later nextStartedActivity still sees the first
        // intent.
        assertNull(shadowOf(app).peekNextStartedActivity())
        dialog()!!.findViewById<View>(R.id.tv_agree).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The opened intent carries the exact scheme URI the page passed.
        assertEquals(Uri.parse("notes://open/1"), opened.data)
    }
}
