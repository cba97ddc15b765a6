/*
 * Loads a page in WebViewActivity and feeds URLs to its WebViewClient to see which ones the
 * interceptor chain takes over. navigate returns shouldOverrideUrlLoading's result: true means the
 * URL was handled outside the web view, false means the web view loads it itself. Handed-off URLs
 * show up as ACTION_VIEW intents on the application, read through Robolectric's shadow.
 */
package com.jaltetro.lib.webview.interceptor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import cn.ralneza.android.core.base.webview.JoJoBridgeWebView
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.WebViewLauncher
import com.jaltetro.lib.webview.config.DefaultWebContainerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The library's default interceptor chain (download, then payment), reached as a page navigates. */
@RunWith(RobolectricTestRunner::class)
class WebInterceptorsTest {
    /**
     * The application whose started activities both tests read.
     */
    private val app = TestApp.utils()

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Each call builds a new host and a new WebViewActivity, so every web view it returns starts
     * fresh.
     */
    private fun web(): JoJoBridgeWebView {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewLauncher.Builder().setUrl("https://page.test/").launchWebViewActivity(host, DefaultWebContainerBuilder())
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return activity.mWebViewContainer.mJoJoBridgeWebView
    }

    /**
     * Returns true when the chain took the URL away from the web view.
     */
    private fun navigate(web: JoJoBridgeWebView, url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(url))

    @Test
    fun appDownloadPageGoesToTheSystemBrowser() {
        // The appDownload path is still matched when a query string follows it.
        val page = "https://brand.example/innovation-h5/appDownload?from=web"
        assertTrue(navigate(web(), page))
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse(page), browser.data)
    }

    @Test
    fun weChatPayLinkOpensWeChatWhileTheCheckoutPageLoads() {
        val web = web()
        // The checkout page itself stays in the web view and starts nothing. peek leaves the
        // started-activity queue as it is, so the next check still sees the first activity the pay
        // link starts.
        assertFalse(navigate(web, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx-1"))
        assertNull(shadowOf(app).peekNextStartedActivity())
        val pay = "weixin://wap/pay?prepayid%3Dwx-1"
        assertTrue(navigate(web, pay))
        val weChat = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, weChat.action)
        assertEquals(Uri.parse(pay), weChat.data)
    }
}
