/*
 * Checks that LogHelper forwards to Bugly: tags, user values, caught errors and log lines all land
 * in the BuglyLog and CrashReport classes that the test reads back. A log line is written as a
 * level prefix followed by a JSON body holding the tag and the content. A level that is not
 * recognised writes nothing.
 */
package com.jaltetro.biz.log

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogHelperTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun crashReportsAndLogsReachBugly() {
        LogHelper.initBugly(context, "bugly-app", appChannel = "official", appVersion = "4.46.0", deviceId = "device-1")
        LogHelper.instance.setTag(context, 7)
        LogHelper.instance.setUserValue(context, "grade", "3")
        val error = IllegalStateException("game failed")
        LogHelper.instance.reportError(error)
        // The lines are cleared after the init and report calls, so single() below sees only the
        // one log call.
        BuglyLog.lines.clear()
        LogHelper.log(tag = "Game", content = "level loaded", level = "ERROR")

        assertEquals("device-1", LogHelper.instance.sdkVersion(context))
        // The value given to setTag is read back unchanged.
        assertEquals(7, LogHelper.instance.currentTag(context))
        assertEquals("3", CrashReport.userData["grade"])
        assertTrue(CrashReport.caughtExceptions.contains(error))
        val line = BuglyLog.lines.single()
        // Level ERROR gives the "E/" prefix under the JoJo tag, and the JSON follows it.
        assertTrue(line.startsWith("E/JoJo: "))
        val json = JSONObject(line.removePrefix("E/JoJo: "))
        assertEquals("Game", json.getString("tag"))
        assertEquals("level loaded", json.getString("content"))
    }

    @Test
    fun unknownLevelWritesNothing() {
        BuglyLog.lines.clear()
        // "trace" is not a level LogHelper writes, so no line is added.
        LogHelper.log(tag = "Game", content = "ignored", level = "trace")
        assertTrue(BuglyLog.lines.isEmpty())
    }
}
