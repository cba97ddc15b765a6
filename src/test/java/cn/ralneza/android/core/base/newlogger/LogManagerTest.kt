/*
 * Checks that logged lines reach the xlog files, the real-time copies and the share zip.
 */
package cn.ralneza.android.core.base.newlogger

import cn.ralneza.android.core.base.newlogger.api.GeneralLogger
import cn.ralneza.android.core.base.newlogger.api.LogManager
import com.jaltetro.bridge.TestApp
import java.io.File
import java.util.zip.ZipFile
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogManagerTest {

    @Test
    fun loggedLinesLandInTheXlogFilesAndTheShareZip() {
        TestApp.utils()
        LogManager.initXLog("device-1", okHttpClient = OkHttpClient(), enableXLogRealTime = true)
        GeneralLogger.setTag("Calc").i("solved 12+30")
        GeneralLogger.setTag("Calc").e("camera failed")
        // Flushes so buffered lines are on disk before the files are read.
        LogManager.flush()

        val xlogs = File(LogManager.logPath).listFiles { f -> f.name.endsWith(".xlog") }!!.toList()
        val text = xlogs.joinToString("") { it.readText() }
        // Expects the info line, its level marker and the device id given to initXLog.
        assertTrue(text.contains("[I]") && text.contains("solved 12+30") && text.contains("device-1"))
        assertTrue(text.contains("[E]") && text.contains("camera failed"))
        // Real-time directories exist because enableXLogRealTime is true.
        val realtime = File(LogManager.logPath).listFiles { f -> f.isDirectory && f.name.startsWith("realtime_xlog") }!!
        assertTrue(realtime.flatMap { it.listFiles()!!.toList() }.any { it.readText().contains("camera failed") })

        // The share zip must contain at least one entry.
        val zip = LogManager.getShareZipFiles()!!
        ZipFile(zip).use { outer -> assertTrue(outer.entries().toList().isNotEmpty()) }
    }
}
