/*
 * Sends each GameLogHandler endpoint from the game through CocosGame and checks what lands in
 * BuglyLog.lines and CrashReport. The handler comes from GameBridgeSdk.init. setUp empties
 * BuglyLog.lines first, so each test sees only its own lines. Missing parameters are answered with
 * a PARAM ERROR message naming what was missing.
 */
package com.jaltetro.bridge.log

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.lib.base.core.JoJoDevicesUtils
import com.jaltetro.lib.info.InfoManager
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The game's crash-report endpoints: what reaches Bugly (its stand-in records it). */
@RunWith(RobolectricTestRunner::class)
class GameLogHandlerJobsTest {

    @Before
    fun setUp() {
        Utils.init(ApplicationProvider.getApplicationContext())
        CocosJavascriptJavaBridge.clear()
        // Cleared before any call, so single() below fails if a test writes more or fewer than one
        // line.
        BuglyLog.lines.clear()
        GameBridgeSdk.init()
    }

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://com.jaltetro.bridge.log.GameLogHandler/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun initBuglyStartsItForTheAppAndSdkVersionReadsItsDeviceId() {
        // initBugly's appId and the channel from InfoManager are expected on CrashReport, and
        // sdkVersion is expected to answer the unique device id.
        assertEquals(200, call("initBugly", """{"appId":"bugly-game"}""", "sn_init").getInt("code"))
        assertEquals("bugly-game", CrashReport.appId)
        assertEquals(InfoManager.getAppInfo().channel, CrashReport.strategy.appChannel)
        val version = call("sdkVersion", "{}", "sn_sdk").getJSONObject("data").getString("sdkVersion")
        assertEquals(JoJoDevicesUtils.getUniqueDeviceId(), version)
    }

    @Test
    fun logWritesTheGamesLineAsJsonAtItsLevel() {
        // The level name warn comes out as the W/ prefix under the tag JoJo, not the game's tag
        // Game. What follows the prefix is JSON holding the content.
        call("log", """{"tag":"Game","content":"level 3 done","level":"warn"}""", "sn_log")
        val line = BuglyLog.lines.single()
        assertTrue(line, line.startsWith("W/JoJo: "))
        assertEquals("level 3 done", JSONObject(line.removePrefix("W/JoJo: ")).getString("content"))
    }

    @Test
    fun logMessageOnBuglyGoesUnderTheModulesTag() {
        // Here the tag is the moduleName, and logLevel 1 is expected as E. The line ends with a
        // colon, a space and the message.
        call("logMessage", """{"message":"camera failed","moduleName":"Calc","logLevel":1,"platform":1}""", "sn_msg")
        val line = BuglyLog.lines.single()
        assertTrue(line, line.startsWith("E/Calc  ") && line.endsWith(": camera failed"))
    }

    @Test
    fun errorsAndExceptionsAreReportedAndAnErrorNeedsItsDomain() {
        // Both reports are read from the end of CrashReport.caughtExceptions. An error's message
        // is its domain, and an exception's is its name and reason joined by two spaces.
        call("reportError", """{"domain":"net.timeout"}""", "sn_err")
        call("reportException", """{"name":"TypeError","reason":"x is undefined"}""", "sn_exc")
        assertEquals(listOf("net.timeout", "TypeError  x is undefined"), CrashReport.caughtExceptions.takeLast(2).map { it.message })
        // A missing domain gets an error that names the field.
        assertEquals("PARAM ERROR : domain", call("reportError", "{}", "sn_nodomain").getString("message"))
    }

    @Test
    fun setTagIsWhatCurrentTagAnswers() {
        // The tag set here is the number that currentTag answers.
        call("setTag", """{"tag":42}""", "sn_tag")
        assertEquals(42, call("currentTag", "{}", "sn_cur").getJSONObject("data").getInt("tag"))
    }

    @Test
    fun updateAppVersionReachesBugly() {
        call("updateAppVersion", """{"version":"4.50.0"}""", "sn_ver")
        assertEquals("4.50.0", CrashReport.appVersion)
    }

    @Test
    fun setUserValueReachesBugly() {
        call("setUserValue", """{"key":"grade","value":"3"}""", "sn_user")
        assertEquals("3", CrashReport.userData["grade"])
        // Without a value, the error names the endpoint, setUserValue, not the missing field.
        assertEquals("PARAM ERROR : setUserValue", call("setUserValue", """{"key":"grade"}""", "sn_novalue").getString("message"))
    }
}
