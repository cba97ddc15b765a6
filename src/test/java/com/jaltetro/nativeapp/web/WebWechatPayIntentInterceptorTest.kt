/*
 * Opens the app's web screen through WebViewContainerBuilderImpl and sends a weixin pay URL
 * through the web view client's shouldOverrideUrlLoading. With wechatPay on the
 * CComplianceThirdSwitchAD switch list, it checks three things: the load is claimed, the
 * compliance dialog is shown, and WeChat's view intent starts only after the agree button is
 * pressed.
 */
package com.jaltetro.nativeapp.web

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import androidx.fragment.app.FragmentActivity
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.WebViewLauncher
import com.jaltetro.nativeapp.R
import com.jaltetro.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebWechatPayIntentInterceptorTest {
    private val app = TestApp.utils()
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun tearDown() = StandInServer.stop()

    /**
     * A main-frame GET request with a user gesture and no redirect, wrapping the given URL.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun weChatPayLinkOpensWeChatAfterTheComplianceDialog() {
        serveConfig("CComplianceThirdSwitchAD", mapOf("functionSwitchList" to listOf("wechatPay")))
        WebViewLauncher.Builder().setUrl("https://shop.test/pay").launchWebViewActivity(host, WebViewContainerBuilderImpl())
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val web = activity.mWebViewContainer.mJoJoBridgeWebView
        val pay = "weixin://wap/pay?prepayid%3Dwx-prepay-1"

        // A true result means the web view does not load the link itself.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(pay)))
        val dialog = { activity.supportFragmentManager.findFragmentByTag("AgreeOtherAppGotoDialogDialogFragment")?.view }
        awaitMain("the compliance dialog") { dialog() != null }
        // No activity starts while the dialog is waiting.
        assertNull(shadowOf(app).peekNextStartedActivity())
        dialog()!!.findViewById<View>(R.id.tv_agree).performClick()
        val weChat = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, weChat.action)
        // The intent carries the pay URL exactly as the page requested it, still percent-encoded.
        assertEquals(Uri.parse(pay), weChat.data)
    }
}
