package com.jaltetro.bridge.logger

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.android.core.base.newlogger.api.LogManager
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.nativeapp.util.GameBridgeSdk
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The game's log endpoints: the xlog files (its stand-in writes them) and what the game is answered. */
@RunWith(RobolectricTestRunner::class)
class GameLoggerHandlerJobsTest {

    @Before
    fun setUp() {
        Utils.init(ApplicationProvider.getApplicationContext())
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
        assertEquals(200, call("initXLog", """{"realTimeUploadInterval":"60","cacheDays":7}""", "sn_init").getInt("code"))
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
        assertEquals(200, call("shareToWechat", "{}", "sn_share").getInt("code"))
        val share = shadowOf(top).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/zip", share.type)
        assertTrue(share.extras!!.get(Intent.EXTRA_STREAM).toString().endsWith(".zip"))
    }

    @Test
    fun uploadToRemoteTellsTheGameWhenTheUploadFails() {
        call("logMessage", """{"tag":"Calc","level":1,"message":"upload me"}""", "sn_log3")
        LogManager.flush()
        // the log service's hosts are fixed in the uploader (not the stand-in's): unreachable here
        val reply = call("uploadToRemote", "{}", "sn_up")
        assertTrue(reply.toString(), reply.getString("message").startsWith("upload err: filePath:"))
    }
}
