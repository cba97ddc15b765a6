package com.jaltetro.bridge.configcenter

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.standin.StandInServer
import org.json.JSONObject
import com.jaltetro.standin.UpgradeStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameServerConfigHandlerTest {
    private val api = "com.jaltetro.bridge.configcenter.GameServerConfigHandler"

    @Before
    fun setUp() {
        Utils.init(ApplicationProvider.getApplicationContext())
        StandInServer.start()
        CocosJavascriptJavaBridge.clear()
        JoJoConfigClient.init("app-id", "app-secret", false)
        CocosCreateHandler.me()!!.hybrid.registerApi(GameServerConfigHandler())
    }

    @After
    fun tearDown() {
        UpgradeStandIn.releases.clear()
        StandInServer.stop()
    }

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun configIsAnsweredForTheGamesDimensions() {
        val grade3 = call("getConfigInfoWithKey", """{"configKey":"GameHomeNotice","dimensionDict":{"grade":"3"}}""", "sn_g3")
        assertEquals(200, grade3.getInt("code"))
        assertEquals("Grade 3 practice", grade3.getJSONObject("data").getJSONObject("configValue").getString("title"))
        val other = call("getConfigInfoWithKey", """{"configKey":"GameHomeNotice","dimensionDict":{"grade":"5"}}""", "sn_g5")
        assertEquals("Daily practice", other.getJSONObject("data").getJSONObject("configValue").getString("title"))
    }

    @Test
    fun unknownKeyIsAnErrorToTheGame() {
        val reply = call("getConfigInfoWithKey", """{"configKey":"NoSuchKey"}""", "sn_none")
        assertEquals("no config for key 'NoSuchKey'", reply.getString("message"))
    }

    @Test
    fun versionCheckWithoutV2IsAnsweredByTheConfigCentre() {
        CocosCreateHandler.me()!!.hybrid.registerApi(GameServerConfigHandler(enableUpdateV2 = false))
        UpgradeStandIn.releases += UpgradeStandIn.Release(
            version = "4.47.0", code = 1477, message = "Faster practice", forceUpdate = true, packageFile = "jojo-4.47.0.apk")
        val data = call("checkVersionUpdate", "{}", "sn_ver").getJSONObject("data")
        assertEquals("4.47.0", data.getString("name"))
        assertEquals("${StandInServer.baseUrl}/files/jojo-4.47.0.apk", data.getString("url"))
        assertEquals(1, data.getInt("updateType"))
    }
}
