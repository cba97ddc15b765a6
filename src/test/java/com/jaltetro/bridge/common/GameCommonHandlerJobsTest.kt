package com.jaltetro.bridge.common

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.common.R
import com.jaltetro.biz.common.detection.NetworkDetectionActivity
import com.jaltetro.biz.common.detection.NetworkDetectionAdapter
import com.jaltetro.bridge.CocosGame
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.standin.StandInServer
import org.json.JSONObject
import org.junit.After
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
class GameCommonHandlerJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Utils is initialised with the Robolectric application before the bridge is set up.
        Utils.init(app)
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
    }

    @After
    fun tearDown() = StandInServer.stop()

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        // Sends the param URL-encoded to GameCommonHandler and parses the "value" JSON string of
        // the reply found under reqSn.
        CocosGame.call("jojo://com.jaltetro.bridge.common.GameCommonHandler/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun callOpensTheDialerWithTheNumberAndNoNumberOpensNothing() {
        // A non-empty number answers 200 and starts ACTION_DIAL with a tel: URI built from it.
        assertEquals(200, call("call", """{"phoneNumber":"4008001234"}""", "sn_call").getInt("code"))
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4008001234", dial.dataString)
        // An empty number answers 401, and no activity is started.
        assertEquals(401, call("call", """{"phoneNumber":""}""", "sn_nocall").getInt("code"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun networkDetectionOpensThePageWhichFillsItsRows() {
        StandInServer.start()
        // The userId and baseUrl from the game reach the detection page, which shows the id as its
        // "User ID" row.
        assertEquals(200, call("networkDetection", """{"userId":"u-7","baseUrl":"https://api.example"}""", "sn_net").getInt("code"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(NetworkDetectionActivity::class.java.name, started.component!!.className)
        // The page is built from the captured intent so its own checks run.
        val page = Robolectric.buildActivity(NetworkDetectionActivity::class.java, started).setup().get()
        val copy = page.findViewById<android.view.View>(R.id.tv_copy)
        val adapter = page.findViewById<RecyclerView>(R.id.rv_detection).adapter as NetworkDetectionAdapter
        // Polls for up to 10 s: the rows fill in as the checks finish, and the copy button is
        // enabled once they are done.
        val end = System.currentTimeMillis() + 10_000
        while (!(copy.isEnabled && adapter.data.isNotEmpty()) && System.currentTimeMillis() < end) { // enabled once done
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Rows are keyed by their name so each check's message can be asserted on its own.
        val rows = adapter.data.associate { it.name to it.message }
        assertEquals("u-7", rows["User ID"])
        assertEquals("127.0.0.1", rows["Local DNS"]) // the address the DNS lookup came from
        assertEquals("失败", rows["Ping Example API"]) // no ping under the JVM
    }

    @Test
    fun onlineServiceUrlCarriesTheSourceAndTheEncryptedUser() {
        val url = Uri.parse(call("onlineServiceUrl", """{"userSource":"游戏","userId":"u-7"}""", "sn_cs")
            .getJSONObject("data").getString("onlineServiceUrl"))
        // The service path is fixed, and userSource passes through URL encoding and decoding
        // unchanged.
        assertEquals("/page/flyWhale/chatWithLogin", url.path)
        assertEquals("游戏", url.getQueryParameter("userSource"))
        // The encrypted user info is Base64, and decoding it yields 128 bytes.
        assertEquals(128, android.util.Base64.decode(url.getQueryParameter("userInfo"), 0).size) // one RSA-1024 block
    }

    @Test
    fun setPrivacyAgreementTrueIsStored() {
        assertEquals(200, call("setPrivacyAgreementTrue", "{}", "sn_privacy").getInt("code"))
        // The flag is stored in the "preference_store" file under the key constant that
        // GameCommonHandler exposes.
        val prefs = app.getSharedPreferences("preference_store", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean(GameCommonHandler.KEY_PRIVACY_AGREEMENT, false))
    }
}
