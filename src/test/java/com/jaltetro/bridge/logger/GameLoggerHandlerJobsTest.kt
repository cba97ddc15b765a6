package com.jaltetro.bridge.logger

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.android.core.base.newlogger.api.LogManager
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.storedObjects
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The game's log endpoints: the xlog files (its stand-in writes them) and what the game is answered. */
// A sandbox of its own: the logger keeps the first HTTP client and folder it was started with for the whole process.
@Config(instrumentedPackages = ["sandbox.game.logger"])
@RunWith(RobolectricTestRunner::class)
class GameLoggerHandlerJobsTest {

    @Before
    fun setUp() {
        Utils.init(ApplicationProvider.getApplicationContext())
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
        assertEquals(200, call("initXLog", """{"realTimeUploadInterval":"60","cacheDays":7}""", "sn_init").getInt("code"))
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        TestApp.clear()
        NetworkManager.updateUserToken(null)
    }

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://com.jaltetro.bridge.logger.GameLoggerHandler/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    private fun logged(): String {
        LogManager.flush()
        return File(LogManager.logPath).listFiles { f -> f.name.endsWith(".xlog") }!!.joinToString("") { it.readText() }
    }

    @Test
    fun logMessageLandsInTheLogAtItsLevelAndInitNeedsTheCacheDays() {
        call("logMessage", """{"tag":"Calc","level":2,"message":"slow frame 41"}""", "sn_log")
        assertTrue(logged().lines().any { it.contains("[W]") && it.contains("slow frame 41") })
        assertEquals("PARAM ERROR : cacheDays", call("initXLog", """{"realTimeUploadInterval":"60"}""", "sn_bad").getString("message"))
    }

    @Test
    fun closeLogStopsTheLogAndUpdateUidIsAnswered() {
        call("logMessage", """{"tag":"Calc","level":3,"message":"before close"}""", "sn_before")
        assertEquals(200, call("closeLog", "{}", "sn_close").getInt("code"))
        call("logMessage", """{"tag":"Calc","level":3,"message":"after close"}""", "sn_after")
        assertTrue(logged().contains("before close"))
        assertFalse(logged().contains("after close"))
        // LogManager.updateFileKeyPrefix has had an empty body since the first commit: the answer is all there is
        assertEquals(200, call("updateUid", """{"uid":"u-42"}""", "sn_uid").getInt("code"))
    }

    @Test
    fun shareToWechatOffersTheZippedLogs() {
        val top = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        call("logMessage", """{"tag":"Calc","level":1,"message":"crash soon"}""", "sn_log2")
        // the logger keeps the folder of its first test; the app's FileProvider shares from this test's
        val kept = LogManager.uploadFinishedPath
        LogManager.uploadFinishedPath = File(top.getExternalFilesDir(null), "xlog/upload/uploadfinish").path
        try {
            assertEquals(200, call("shareToWechat", "{}", "sn_share").getInt("code"))
        } finally {
            LogManager.uploadFinishedPath = kept
        }
        val share = shadowOf(top).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/zip", share.type)
        // a content Uri that the receiving app may read
        val zip = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(zip.toString(), zip.scheme == "content" && zip.path!!.endsWith(".zip"))
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(top.contentResolver.openInputStream(zip)!!.use { it.readBytes() }.isNotEmpty())
    }

    @Test
    fun uploadToRemoteSendsTheLogsForASignedInUserOnly() {
        TestApp.server()
        call("logMessage", """{"tag":"Calc","level":1,"message":"upload me"}""", "sn_log3")
        val refused = call("uploadToRemote", "{}", "sn_up0")  // the upload policy needs the user's token
        assertTrue(refused.toString(), refused.getString("message").startsWith("upload err: filePath:"))
        NetworkManager.updateUserToken("tok-log")
        val sent = call("uploadToRemote", "{}", "sn_up")
        assertEquals(sent.toString(), 200, sent.getInt("code"))
        // the uploaded zips (one a request) hold the logs under their renamed suffix
        TestApp.await { storedObjects.entries.firstOrNull { it.key.startsWith("client-log/") && it.value.contains(".jojolog") } }
    }
}
