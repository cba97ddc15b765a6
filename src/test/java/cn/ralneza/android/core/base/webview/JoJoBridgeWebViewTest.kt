package cn.ralneza.android.core.base.webview

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.android.core.base.jsbridge.BridgeWebViewClient
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class JoJoBridgeWebViewTest {
    private val view = JoJoBridgeWebView(ApplicationProvider.getApplicationContext<Context>())
    private val client = BridgeWebViewClient(view)

    /** The page sends [request] to the jsCallClient handler the way the bridge script does; returns the reply. */
    private fun pageCalls(request: String): JSONObject {
        client.onPageFinished(view, "https://page.test/")
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"))
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(view).lastLoadedUrl)
        val queue = JSONArray().put(
            JSONObject().put("callbackId", "cb_1").put("handlerName", "jsCallClient").put("data", request)
        )
        client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"))
        val js = shadowOf(view).lastLoadedUrl
        assertTrue(js.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('"))
        val message = sentToPage()
        assertEquals("cb_1", message.getString("responseId"))
        return JSONObject(message.getString("responseData"))
    }

    /** The message of the last _handleMessageFromNative call. */
    private fun sentToPage() = JSONObject(shadowOf(view).lastLoadedUrl.substringAfter("('").substringBeforeLast("');")
        .replace("\\'", "'").replace("\\\\", "\\"))

    private fun request(method: String, parameters: JSONObject = JSONObject()) = JSONObject().put(
        "data", JSONObject().put("eventId", "7").put("method", method).put("parameters", parameters)
    ).toString()

    @Test
    fun existingMethodIsAnswered() {
        val reply = pageCalls(request("hasApi", JSONObject().put("methodName", "openBrowser")))
        assertEquals(200, reply.getInt("status"))
        assertEquals(true, reply.getJSONObject("data").getBoolean("hasApi"))
    }

    @Test
    fun unknownMethodIsAnswered404() {
        val reply = pageCalls(request("noSuchMethod"))
        assertEquals(404, reply.getInt("status"))
        assertEquals("noSuchMethod", reply.getJSONObject("originalData").getString("method"))
    }

    @Test
    fun malformedRequestIsAnswered601() {
        assertEquals(601, pageCalls("{not json").getInt("status"))
    }

    @Test
    fun nativeCallWaitsForThePageAndGetsItsReply() {
        var result: String? = null
        view.callJsMethod("pageMethod", mapOf("a" to 1)) { result = it }
        client.onPageFinished(view, "https://page.test/")
        val sent = sentToPage()
        assertEquals("clientCallJs", sent.getString("handlerName"))
        assertEquals("pageMethod", JSONObject(sent.getString("data")).getJSONObject("data").getString("method"))
        client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/")
        val queue = JSONArray().put(JSONObject().put("responseId", sent.getString("callbackId")).put("responseData", "{\"ok\":1}"))
        client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"))
        assertEquals("{\"ok\":1}", result)
    }
}
