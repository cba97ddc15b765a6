package com.jaltetro.bridge.statistic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.sensorsEvents
import com.sensorsdata.analytics.android.sdk.SALog
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The game's analytics endpoints: the events the Sensors SDK sends to the stand-in server, and its user state. */
@RunWith(RobolectricTestRunner::class)
class GameStatisticHandlerJobsTest {
    private val sa get() = SensorsDataAPI.sharedInstance()

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Utils.init(app)
        // The network-state permission and the active Wi-Fi info let any connectivity check made
        // under Robolectric see a connected network.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val server = StandInServer.start()
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
        // Runs after GameBridgeSdk.init, the only step in this setup that can have registered the
        // statistic handler.
        call("initSensors", """{"serverUrl":"$server/sa","isAgree":true,"trackEvent":false}""", "sn_init")
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        TestApp.endSensors()
    }

    /**
     * Returns the whole reply value, with code, message and data, and waits with awaitReply's
     * default timeout.
     */
    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://com.jaltetro.bridge.statistic.GameStatisticHandler/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    /** The event named [name] once the SDK has sent it. */
    private fun sent(name: String): JSONObject {
        // Polls for up to 10 seconds. Each round flushes the SDK so that queued events go out,
        // then searches every body the server has received. The last match wins, so a repeated
        // event name yields its newest send. On timeout the error lists every event received.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            sa.flush()
            sensorsEvents.map(::JSONObject).lastOrNull { it.optString("event") == name }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("$name not sent; sent: $sensorsEvents")
    }

    /**
     * Polls every 20 ms for at most 5 seconds and returns silently on timeout, so the caller's own
     * assertion afterwards reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun trackEventSendsTheEventWithItsPropertiesAndNeedsAnId() {
        call("trackEvent", """{"eventId":"level_done","properties":{"level":3}}""", "sn_track")
        assertEquals(3, sent("level_done").getJSONObject("properties").getInt("level"))
        // Without eventId the endpoint answers with this exact message instead of tracking the
        // event.
        assertEquals("PARAM ERROR : eventId", call("trackEvent", """{"properties":{}}""", "sn_noid").getString("message"))
    }

    @Test
    fun trackAppInstallSendsTheInstallEventWithTheGamesProperties() {
        assertEquals(200, call("trackAppInstall", """{"properties":{"source":"store"}}""", "sn_install").getInt("code"))
        // The SDK names the install event $AppInstall. The dollar sign is escaped because Kotlin
        // would otherwise treat it as a string template.
        assertEquals("store", sent("\$AppInstall").getJSONObject("properties").getString("source"))
    }

    @Test
    fun setUserIdLogsInAndClearUserIdLogsOut() {
        call("setUserId", """{"userId":"u-42"}""", "sn_uid")
        call("trackEvent", """{"eventId":"after_login","properties":{}}""", "sn_t1")
        val event = sent("after_login")
        assertEquals("u-42", event.getString("login_id"))
        // setUserId both logs the SDK in, giving login_id, and registers uid as a super property,
        // so uid appears in the properties of every later event.
        assertEquals("u-42", event.getJSONObject("properties").getString("uid"))
        call("clearUserId", "{}", "sn_clear")
        // clearUserId takes effect on the SDK thread, so the test waits before asserting that both
        // the login id and the uid property are gone.
        waitFor { !sa.superProperties.has("uid") }
        assertEquals(null, sa.loginId)
        assertFalse(sa.superProperties.has("uid"))
    }

    @Test
    fun clearUserTagDropsTheTags() {
        call("setUserTag", """{"tag":{"grade":"3"}}""", "sn_tag")
        waitFor { sa.superProperties.has("grade") } // the SDK works on its own thread
        call("clearUserTag", "{}", "sn_cleartag")
        waitFor { !sa.superProperties.has("grade") }
        assertFalse(sa.superProperties.has("grade"))
    }

    @Test
    fun eventAndPageTimersSendTheirDurations() {
        call("eventTimerStart", """{"eventId":"quiz"}""", "sn_es")
        call("pageTimerStart", """{"pageName":"home"}""", "sn_ps")
        // Both timers start before the 2-second advance and end after it, so each reports about
        // 2.0 seconds. The 0.01 tolerance allows for rounding.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)) // the clock the timers read
        call("eventTimerEnd", """{"eventId":"quiz","properties":{"score":9}}""", "sn_ee")
        call("pageTimerEnd", """{"pageName":"home"}""", "sn_pe")
        val quiz = sent("quiz").getJSONObject("properties")
        assertEquals(9, quiz.getInt("score"))
        assertEquals(2.0, quiz.getDouble("event_duration"), 0.01)
        assertEquals(2.0, sent("home").getJSONObject("properties").getDouble("event_duration"), 0.01)
    }

    @Test
    fun setLogEnabledSwitchesTheSdksLog() {
        call("setLogEnabled", """{"isEnabled":true}""", "sn_logon")
        assertTrue(SALog.isLogEnabled())
        // A param without isEnabled switches the log off, so a missing flag counts as false.
        call("setLogEnabled", "{}", "sn_logoff")
        assertFalse(SALog.isLogEnabled())
    }

    @Test
    fun initUmengAndHandleSchemeUrlOnlyAnswer() {
        assertEquals(200, call("initUmeng", "{}", "sn_umeng").getInt("code"))
        // These two endpoints are checked only for a 200 reply. No side effect is asserted.
        assertEquals(200, call("handleSchemeUrl", """{"url":"jojo://home"}""", "sn_scheme").getInt("code"))
    }
}
