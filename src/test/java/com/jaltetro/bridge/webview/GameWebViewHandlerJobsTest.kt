package com.jaltetro.bridge.webview

import android.net.Uri
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.lib.webview.utils.SystemCallbackManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameWebViewHandlerJobsTest {
    private val game = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun setUp() {
        // JoJoCalculateActivity registers it with its own callback manager; the whole game host does not run here
        CocosCreateHandler.me()!!.hybrid.registerApi(GameWebViewHandler(SystemCallbackManager(game)))
        CocosJavascriptJavaBridge.clear()
    }

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://com.jaltetro.bridge.webview.GameWebViewHandler/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun clearWebCacheRemovesTheCookies() {
        // A cookie is set first, so the assertion below shows that the endpoint removed it rather
        // than that none existed.
        CookieManager.getInstance().setCookie("https://page.test", "session=abc")
        assertEquals(200, call("clearWebCache", "{}", "sn_clear").getInt("code"))
        assertNull(CookieManager.getInstance().getCookie("https://page.test"))
    }

    @Test
    fun interactiveWebViewIsLeftToTheGameAndOpensNoPage() {
        val reply = call("showWebView", """{"url":"https://page.test/a","isInteraction":true}""", "sn_inter")
        // With isInteraction true the reply still carries a non-empty objectId, yet no activity is
        // started.
        assertTrue(reply.getJSONObject("data").getString("objectId").isNotEmpty())
        assertNull(shadowOf(game).nextStartedActivity)
    }
}
