package cn.ralneza.android.core.base.jsbridge

import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * Plays the page side of the bridge against a WebView and its client, the way the injected
 * script does: it signals a queued message, hands the queue over when asked, and reads what
 * native sends back.
 */
class BridgePage(private val view: WebView, private val client: WebViewClient) {

    fun load(url: String = "https://page.test/") = client.onPageFinished(view, url)

    /** The message of the last _handleMessageFromNative call. */
    fun sentToPage() = JSONObject(shadowOf(view).lastLoadedUrl.substringAfter("('").substringBeforeLast("');")
        .replace("\\'", "'").replace("\\\\", "\\"))

    /** Hands [messages] to native as one fetched queue. */
    @Suppress("DEPRECATION")
    fun deliver(vararg messages: JSONObject) {
        client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/")
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(view).lastLoadedUrl)
        val queue = JSONArray().apply { messages.forEach { put(it) } }
        client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"))
    }

    /** Calls the native jsCallClient handler with a JoJo request; returns the reply. */
    fun callNative(request: String): JSONObject {
        deliver(JSONObject().put("callbackId", "cb_1").put("handlerName", "jsCallClient").put("data", request))
        val message = sentToPage()
        assertEquals("cb_1", message.getString("responseId"))
        return JSONObject(message.getString("responseData"))
    }

    fun callMethod(method: String, parameters: JSONObject = JSONObject()) = callNative(
        JSONObject().put("data", JSONObject().put("eventId", "7").put("method", method).put("parameters", parameters)).toString()
    )
}
