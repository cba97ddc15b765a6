/*
 * Checks GameResDownloadHandler end to end against StandInServer. One test downloads a
 * 300_000-byte file and follows its progress and result replies; the other cancels a download
 * while the server holds the file. Replies for one req_sn pile up, so the tests poll data() until
 * the reply they need arrives, idling the main looper as they go. tearDown clears the hold and
 * stops the server.
 */
package com.jaltetro.bridge.downloader

import android.net.Uri
import android.os.Looper
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.UpgradeStandIn
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameResDownloadHandlerTest {
    private val api = "com.jaltetro.bridge.downloader.GameResDownloadHandler"
    /**
     * JUnit builds a new instance for each test, so each test gets its own directory, and the
     * levels/ folder inside it never exists beforehand.
     */
    private val dir = createTempDir("res")
    /**
     * Served as level1.zip in setUp and compared byte for byte with the written file, so a short
     * or altered file fails.
     */
    private val level = ByteArray(300_000) { (it % 113).toByte() }

    @Before
    fun setUp() {
        TestApp.server()
        CocosJavascriptJavaBridge.clear()
        UpgradeStandIn.files["level1.zip"] = level
        CocosCreateHandler.me()!!.hybrid.registerApi(GameResDownloadHandler())
    }

    @After
    fun tearDown() {
        UpgradeStandIn.held.clear()
        StandInServer.stop()
    }

    /**
     * The download list has a single entry: the served level1.zip, to be written to file.
     */
    private fun begin(identifier: String, file: File, reqSn: String) = CocosGame.call(
        "jojo://$api/beginDownloadIdentifier?req_sn=$reqSn&param=" + Uri.encode(
            """{"identifier":"$identifier","downloadList":[{"url":"${StandInServer.baseUrl}/files/level1.zip","filePath":"${file.path}"}]}"""
        )
    )

    /** The data of each reply to reqSn so far (progress and result). */
    private fun data(reqSn: String) = CocosGame.replies(reqSn).map { JSONObject(it.getString("value")).getJSONObject("data") }

    /**
     * Polls done() until it holds or timeoutMs passes, running queued main-looper tasks between 20
     * ms sleeps; runUntil(3_000) { false } is a fixed wait.
     */
    private fun runUntil(timeoutMs: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun resourceIsDownloadedWithProgressAndResultToTheGame() {
        val target = File(dir, "levels/level1.zip")
        begin("lvl-1", target, "sn_dl")
        // Waits for the reply of type 2, which the assertions below treat as the result.
        runUntil(15_000) { data("sn_dl").any { it.getInt("type") == 2 } }

        val replies = data("sn_dl")
        // At least one type 1 reply must carry progress above 0, and the result must be the last
        // reply.
        assertTrue(replies.any { it.getInt("type") == 1 && it.getDouble("progress") > 0 })
        val result = replies.last()
        assertEquals(2, result.getInt("type"))
        assertEquals("lvl-1", result.getString("identifier"))
        assertEquals(target.path, result.getJSONArray("successList").getJSONObject(0).getString("filePath"))
        assertArrayEquals(level, target.readBytes())
    }

    @Test
    fun cancelledDownloadLeavesNoFileAndNoResult() {
        UpgradeStandIn.held += "level1.zip"
        val target = File(dir, "levels/level1.zip")
        // Calls made before this test are counted, so the wait below ends only on this download's
        // own request.
        val asked = StandInServer.calls("/files/level1.zip").size
        begin("lvl-c", target, "sn_begin")
        runUntil(10_000) { StandInServer.calls("/files/level1.zip").size > asked }

        CocosGame.call("jojo://$api/cancelDownloadIdentifier?req_sn=sn_cancel&param=" + Uri.encode("""{"identifier":"lvl-c"}"""))
        assertEquals(200, JSONObject(CocosGame.awaitReply("sn_cancel").getString("value")).getInt("code"))
        UpgradeStandIn.held.clear()  // the host answers now: the cancelled download takes nothing
        runUntil(3_000) { false }

        assertFalse(target.exists())
        // Neither type 2 nor type 3 may reach the game after a cancel, and the replies are printed
        // if one does.
        assertTrue(data("sn_begin").toString(), data("sn_begin").none { it.getInt("type") == 2 || it.getInt("type") == 3 })
    }
}
