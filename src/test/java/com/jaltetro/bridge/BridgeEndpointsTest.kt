package com.jaltetro.bridge

import android.net.Uri
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.base.GameBaseHandler
import com.jaltetro.bridge.common.GameCommonHandler
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.bridge.net.CalculateHttpHeader
import com.jaltetro.bridge.net.GameNetworkingHandler
import com.jaltetro.bridge.net.NetworkSwitcher
import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.RetrofitManager
import com.jaltetro.standin.StandInServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeEndpointsTest {
    /**
     * A getter, so the singleton is read on each use; me() is asserted non-null at that moment.
     */
    private val hybrid get() = CocosCreateHandler.me()!!.hybrid

    @Before
    fun setUp() {
        StandInServer.start()
        CocosJavascriptJavaBridge.clear()
    }

    /** Calls the endpoint with param and returns the reply's value as JSON. */
    private fun call(api: String, endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun getDeviceInfo() {
        // The constructor string "oaid=abc123" supplies both parts of the reply: abc123 becomes
        // deviceOaid and oaid becomes deviceOaidType.
        hybrid.registerApi(GameBaseHandler("oaid=abc123"))
        val data = call("com.jaltetro.bridge.base.GameBaseHandler", "getDeviceInfo", "{}", "sn_dev").getJSONObject("data")
        assertEquals("android", data.getString("deviceSystemName"))
        assertEquals("Phone", data.getString("deviceType"))
        assertEquals("abc123", data.getString("deviceOaid"))
        assertEquals("oaid", data.getString("deviceOaidType"))
    }

    @Test
    fun networkingRequestGoesToTheServerAndUnknownPathFails() {
        hybrid.registerApi(GameNetworkingHandler(RetrofitManager(NetworkSwitcher, CalculateHttpHeader(), DefaultNetWorkClient())))
        val api = "com.jaltetro.bridge.net.GameNetworkingHandler"
        val ok = call(api, "request", """{"request":{"url":"echo","requestMethod":"GET","params":{"q":"7"}}}""", "sn_get")
        assertEquals(200, ok.getInt("code"))
        // The echo path returns the query it received, nested under data, then data, then query.
        assertEquals("7", ok.getJSONObject("data").getJSONObject("data").getJSONObject("query").getString("q"))
        val missing = call(api, "request", """{"request":{"url":"api/none","requestMethod":"POST","params":{}}}""", "sn_404")
        // A 404 from the server comes back as code 400, with the HTTP code in the message.
        assertEquals(400, missing.getInt("code"))
        assertEquals("请求失败,code:404", missing.getString("message"))
    }

    @Test
    fun copyThenPaste() {
        hybrid.registerApi(GameCommonHandler())
        val api = "com.jaltetro.bridge.common.GameCommonHandler"
        assertEquals(200, call(api, "copyContent", """{"completion":"12+30=42"}""", "sn_copy").getInt("code"))
        // Paste returns, under completion, the text that copy stored before it.
        assertEquals("12+30=42", call(api, "pasteContent", "{}", "sn_paste").getJSONObject("data").getString("completion"))
    }
}
