/*
 * Checks the app info read by InfoManager and the A/B tag kept by InfoAbTagUtil, both of which
 * need MMKV initialised first.
 */
package com.jaltetro.lib.info

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfoManagerTest {

    @Test
    fun appInfoAndAbTag() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)  // as the application does at start
        InfoManager.init(context)
        val info = InfoManager.getAppInfo()
        assertEquals(context.packageName, info.packageName)
        assertEquals("4.46.0", info.versionName)
        // The version code is exposed as a string, not a number.
        assertEquals("1476", info.versionCode)
        // no channel packed into the APK: the default one
        assertEquals("vendor", info.channel)

        // The first tag is ABTag_ followed by a single digit, and it stays the same on later
        // reads.
        val tag = InfoAbTagUtil.getABTag()
        assertTrue(tag, tag.matches(Regex("ABTag_\\d")))
        assertEquals(tag, InfoAbTagUtil.getABTag())
        InfoAbTagUtil.setABTag("ABTag_12")
        // ABTag_12 does not fit the single-digit form and is ignored, while ABTag_7 does fit and
        // replaces the tag.
        assertEquals(tag, InfoAbTagUtil.getABTag())
        InfoAbTagUtil.setABTag("ABTag_7")
        assertEquals("ABTag_7", InfoAbTagUtil.getABTag())
    }
}
