/*
 * Checks GameStatisticHandler when it is registered directly with a supplied OAID provider. The
 * calls run in one sequence: initSensors, then setUserTag, then a malformed setUserTag, then
 * getOAID. The tag's keys become Sensors super properties, which are registered asynchronously, so
 * the test polls before asserting. tearDown clears the shared test app and shuts the Sensors SDK
 * down, so the next test starts fresh.
 */
package com.jaltetro.bridge.statistic

import android.net.Uri
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticEndpointsTest {
    private val api = "com.jaltetro.bridge.statistic.GameStatisticHandler"

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @After
    fun tearDown() {
        TestApp.clear()
        TestApp.endSensors()
    }

    @Test
    fun userTagsBecomeSuperPropertiesOfTheEventsAndAMissingTagIsRefused() {
        val server = TestApp.server()
        CocosJavascriptJavaBridge.clear()
        // The lambda is the OAID source, and getOAID answers with whatever it returns.
        CocosCreateHandler.me()!!.hybrid.registerApi(GameStatisticHandler { "oaid-1" })

        assertEquals(200, call("initSensors", """{"serverUrl":"$server/sa","isAgree":true,"trackEvent":false}""", "sn_init").getInt("code"))
        assertEquals(200, call("setUserTag", """{"tag":{"grade":"3"}}""", "sn_tag").getInt("code"))
        // the SDK registers super properties on its own worker thread
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 seconds. If the property never appears, the assertion
        // below reports it.
        while (!SensorsDataAPI.sharedInstance().superProperties.has("grade") && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("3", SensorsDataAPI.sharedInstance().superProperties.optString("grade"))
        // The tag map must sit under a tag key. Given at the top level, it is refused with a code
        // other than 200.
        assertNotEquals(200, call("setUserTag", """{"grade":"3"}""", "sn_notag").getInt("code"))
        assertEquals("oaid-1", call("getOAID", "{}", "sn_oaid").getJSONObject("data").getString("oaid"))
    }
}
