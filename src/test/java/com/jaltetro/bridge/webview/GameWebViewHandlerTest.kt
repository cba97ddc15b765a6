/*
 * Checks that a non-interactive showWebView opens WebViewActivity with the page's settings, and
 * that an empty param opens nothing. Each test builds a FragmentActivity as the game host and
 * registers GameWebViewHandler with that activity's callback manager. Started activities are read
 * back from the activity's Robolectric shadow.
 */
package com.jaltetro.bridge.webview

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.utils.SystemCallbackManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameWebViewHandlerTest {
    private val game = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun setUp() {
        CocosCreateHandler.me()!!.hybrid.registerApi(GameWebViewHandler(SystemCallbackManager(game)))
        CocosJavascriptJavaBridge.clear()
    }

    private fun showWebView(param: String, reqSn: String): JSONObject {
        // The param is URL-encoded JSON. An empty string is sent as it is to test the
        // missing-arguments case.
        CocosGame.call("jojo://com.jaltetro.bridge.webview.GameWebViewHandler/showWebView?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun showWebViewOpensThePageUnderItsObjectId() {
        val reply = showWebView("""{"url":"https://page.test/a","title":"A","isInteraction":false,"isPortrait":true}""", "sn_web")
        val objectId = reply.getJSONObject("data").getString("objectId")
        // The page is started from the game activity, so the activity's shadow holds the intent.
        val started = shadowOf(game).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // All page settings travel in one bundle under the arguments extra.
        val args = started.getBundleExtra("arguments")!!
        assertEquals("https://page.test/a", args.getString("url"))
        assertEquals("A", args.getString("title"))
        assertEquals(200, reply.getInt("code"))
        // The objectId in the reply and the objectId the page is opened with are the same value.
        assertEquals(objectId, args.getString("objectId"))
        // showNavigationBar comes out true although the request does not name it.
        assertEquals(true, args.getBoolean("showNavigationBar"))
    }

    @Test
    fun showWebViewWithoutArgumentsOpensNothing() {
        val reply = showWebView("", "sn_empty")
        // An empty param is answered with 401 and nothing is opened.
        assertEquals(401, reply.getInt("code"))
        assertNull(shadowOf(game).nextStartedActivity)
    }
}
