/*
 * Checks that cancelAllDownload stops every download running at the time. Two downloads of one
 * held file are started through the handlers that GameBridgeSdk.init registers. The file stays
 * unanswered while the cancel arrives and is then released. The test then waits to see that
 * neither download writes its target or sends a result.
 */
package com.jaltetro.bridge.downloader

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.UpgradeStandIn
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameResDownloadHandlerJobsTest {
    private val api = "jojo://com.jaltetro.bridge.downloader.GameResDownloadHandler"

    @After
    fun tearDown() {
        UpgradeStandIn.held.clear()
        StandInServer.stop()
    }

    /**
     * Alternates running the main looper's queued tasks with 20 ms sleeps so background work can
     * post back. It stops when done() is true or ms have passed, so with the default done it
     * always waits the full time; idleFor(3_000) is about 150 rounds.
     */
    private fun idleFor(ms: Long, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun cancelAllDownloadStopsEveryRunningDownload() {
        Utils.init(ApplicationProvider.getApplicationContext())
        StandInServer.start()
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
        // The file is held, so both requests reach the server but get no answer until the hold is
        // cleared after the cancel.
        UpgradeStandIn.files["level2.zip"] = ByteArray(200_000) { it.toByte() }
        UpgradeStandIn.held += "level2.zip"
        // Each target sits in its own temp directory. The two begin calls use identifiers lvl-0
        // and lvl-1 and req_sns sn_0 and sn_1.
        val targets = listOf("a", "b").map { File(createTempDir("res"), "$it.zip") }
        targets.forEachIndexed { i, file ->
            CocosGame.call("$api/beginDownloadIdentifier?req_sn=sn_$i&param=" + Uri.encode(
                """{"identifier":"lvl-$i","downloadList":[{"url":"${StandInServer.baseUrl}/files/level2.zip","filePath":"${file.path}"}]}"""))
        }
        // Two logged calls for the file mean both downloads are running before the cancel is sent.
        idleFor(10_000) { StandInServer.calls("/files/level2.zip").size >= 2 }
        assertTrue(StandInServer.calls("/files/level2.zip").size >= 2)

        CocosGame.call("$api/cancelAllDownload?req_sn=sn_all&param=%7B%7D")
        assertEquals(200, JSONObject(CocosGame.awaitReply("sn_all").getString("value")).getInt("code"))
        UpgradeStandIn.held.clear()  // the host answers now: the cancelled downloads take nothing
        idleFor(3_000)
        targets.forEach { assertFalse(it.exists()) }
        // Type 2 is what the downloads answer as a result, and neither req_sn may have one; the
        // list of types is shown if the check fails.
        val results = listOf("sn_0", "sn_1").flatMap { CocosGame.replies(it) }
            .map { JSONObject(it.getString("value")).getJSONObject("data").getInt("type") }
        assertTrue(results.toString(), results.none { it == 2 })
    }
}
