/*
 * Drives a bridge web view through a BridgePage helper loaded on top of it. The tests check the
 * native side's JSON replies to page calls, and the round trip of a native call to the page and
 * back. Each reply carries a numeric status: 200 for an answered method, 404 for an unknown method
 * or a request without data, and 601 for text that is not JSON.
 */
package cn.ralneza.android.core.base.webview

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.android.core.base.jsbridge.BridgePage
import cn.ralneza.android.core.base.jsbridge.BridgeWebViewClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JoJoBridgeWebViewTest {
    private val view = JoJoBridgeWebView(ApplicationProvider.getApplicationContext<Context>())
    /**
     * JUnit makes a new instance for each test method, so every test starts on a freshly loaded
     * page over a new view.
     */
    private val page = BridgePage(view, BridgeWebViewClient(view)).apply { load() }

    @Test
    fun existingMethodIsAnswered() {
        // hasApi asks whether a native method with the name in methodName exists; openBrowser is
        // one, so data.hasApi reads true.
        val reply = page.callMethod("hasApi", JSONObject().put("methodName", "openBrowser"))
        assertEquals(200, reply.getInt("status"))
        assertEquals(true, reply.getJSONObject("data").getBoolean("hasApi"))
    }

    @Test
    fun unknownMethodIsAnswered404() {
        val reply = page.callMethod("noSuchMethod")
        assertEquals(404, reply.getInt("status"))
        // The 404 reply carries the request back under originalData, with the method name as it
        // was sent.
        assertEquals("noSuchMethod", reply.getJSONObject("originalData").getString("method"))
    }

    @Test
    fun malformedRequestIsAnswered601() {
        // Text that does not parse as JSON gets 601, not the 404 of an unknown method.
        assertEquals(601, page.callNative("{not json").getInt("status"))
    }

    @Test
    fun requestWithoutDataIsAnswered404() {
        // Valid JSON without a data field gets the same 404 as an unknown method.
        assertEquals(404, page.callNative("{}").getInt("status"))
    }

    @Test
    fun nativeCallGetsThePageReply() {
        var result: String? = null
        // The callback is kept until the page answers, so result stays null until deliver below.
        view.callJsMethod("pageMethod", mapOf("a" to 1)) { result = it }
        val sent = page.sentToPage()
        assertEquals("clientCallJs", sent.getString("handlerName"))
        // The call goes out under handler clientCallJs, and its data field is a JSON string
        // holding data.method, so it is parsed a second time.
        assertEquals("pageMethod", JSONObject(sent.getString("data")).getJSONObject("data").getString("method"))
        // The reply's responseId is the callbackId that was sent, which matches it to the
        // callback; responseData reaches the callback as the raw string.
        page.deliver(JSONObject().put("responseId", sent.getString("callbackId")).put("responseData", "{\"ok\":1}"))
        assertEquals("{\"ok\":1}", result)
    }
}
