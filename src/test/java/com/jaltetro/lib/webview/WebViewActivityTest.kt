/*
 * Opens WebViewActivity the way a caller would, through WebViewLauncher, and checks what it loads
 * and shows, how its JS bridge answers page calls and how it handles an .apk link. open starts a
 * host activity, takes the intent it launched from Robolectric's shadow and builds the real
 * activity from that intent, so the launcher's extras are what configure the screen. BridgePage
 * wraps the bridge web view and its WebViewClient, letting a test call named JS methods and read
 * their JSON replies.
 */
package com.jaltetro.lib.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.widget.TextView
import cn.ralneza.android.core.base.jsbridge.BridgePage
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.js.JsEventEnum
import com.jaltetro.lib.webview.js.JsManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * TestApp.utils() runs when each test instance is built; its result is the application whose
     * started activities the apk test reads.
     */
    private val app = TestApp.utils()

    /**
     * Minimal main-frame GET request with a gesture, enough to pass to
     * shouldOverrideUrlLoading(view, request).
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Robolectric does not start the launched activity by itself, so nextStartedActivity takes the
     * intent and buildActivity runs it through setup.
     */
    private fun open(url: String): WebViewActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewLauncher.Builder().setUrl(url).setTitle("Help").setShowNavigationBar(true).launchWebViewActivity(host)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun launcherShowsThePageAndItsJsMethodsAnswer() {
        val activity = open("https://page.test/help")
        val web = activity.mWebViewContainer.mJoJoBridgeWebView
        assertEquals("https://page.test/help", shadowOf(web).lastLoadedUrl)
        assertEquals("Help", activity.findViewById<TextView>(R.id.tv_web_title).text.toString())

        val page = BridgePage(web, shadowOf(web).webViewClient).apply { load("https://page.test/help") }
        // Each reply carries a status: 200 with a data object for a known method, 404 for an
        // unknown one, and 400 when the arguments are refused.
        val channel = page.callMethod("getAppChannel")
        assertEquals(200, channel.getInt("status"))
        assertEquals("ralneza", channel.getJSONObject("data").getString("value"))
        assertEquals(404, page.callMethod("noSuchMethod").getInt("status"))
        // a misspelt flag reaches the method as null and is refused
        assertEquals(400, page.callMethod("interceptAutoGoBackAction", JSONObject().put("intercept", "true")).getInt("status"))
    }

    @Test
    fun nativeLoginIsAnsweredWhenTheLoginEnds() {
        // The page sends nativeLogin as a jsCallClient message. The handler must fire the
        // NATIVE_LOGIN listener at once but hold the callback id until doCallback supplies the
        // login result.
        val web = open("https://shop.test/").mWebViewContainer.mJoJoBridgeWebView
        val page = BridgePage(web, shadowOf(web).webViewClient).apply { load() }
        var asked = 0
        // The listener is registered globally in JsManager, so the finally block removes it to
        // keep it from firing in other tests.
        JsManager.addEventListener(JsEventEnum.NATIVE_LOGIN) { asked++ }
        try {
            // The request is a JSON string nested inside the outer message's data: eventId and
            // method go inside it, while callbackId and handlerName sit on the outer message.
            val request = JSONObject().put("data", JSONObject().put("eventId", "9").put("method", "nativeLogin")).toString()
            page.deliver(JSONObject().put("callbackId", "cb_login").put("handlerName", "jsCallClient").put("data", request))
            assertEquals(1, asked)
            // After the delivery, the bridge asks the page to flush its queue through this
            // javascript: URL.
            assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).lastLoadedUrl)
            JsManager.doCallback(JsEventEnum.NATIVE_LOGIN, """{"code":200,"token":"t1"}""")
            // The reply answers callbackId cb_login. doCallback's code 200 comes back as status
            // 200, and token t1 is passed through under data.
            val reply = page.sentToPage()
            assertEquals("cb_login", reply.getString("responseId"))
            val data = JSONObject(reply.getString("responseData"))
            assertEquals(200, data.getInt("status"))
            assertEquals("t1", data.getJSONObject("data").getString("token"))
        } finally {
            JsManager.removeEventListener(JsEventEnum.NATIVE_LOGIN)
        }
    }

    @Test
    fun apkLinkGoesToTheSystemBrowser() {
        val activity = open("https://page.test/")
        val web = activity.mWebViewContainer.mJoJoBridgeWebView
        // true means the client kept the navigation from the web view and handed it on; the
        // started intent is ACTION_VIEW with the same URI.
        val kept = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("https://dl.test/app.apk"))
        assertTrue(kept)
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://dl.test/app.apk"), browser.data)
    }
}
