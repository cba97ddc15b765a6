/*
 * Opens DebugListActivity and taps three entries in turn. Each tap is followed by idling the main
 * looper, so posted fragment transactions and activity starts take effect. The test checks the
 * lane dialog and the PDF preview fragment by tag, the preview's PDF_URL argument, that the
 * bundled asset begins with "%PDF", and that the video entry starts VideoPlayActivity.
 */
package com.jaltetro.nativeapp.feature.main

import android.os.Looper
import android.view.View
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.common.video.VideoPlayActivity
import com.jaltetro.nativeapp.feature.pdfpreview.PdfPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DebugListActivityTest {

    @Test
    fun entriesOpenTheirScreens() {
        TestApp.init()
        val debug = Robolectric.buildActivity(DebugListActivity::class.java).setup().get()
        // the lane and OAID entries ignore taps within 600 ms of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fun tap(id: Int) {
            debug.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        tap(R.id.bt_account_lane)
        assertTrue(debug.supportFragmentManager.findFragmentByTag("AccountLaneDialogFragment") is AccountLaneDialogFragment)
        tap(R.id.bt_pdf_preview)
        val pdf = debug.supportFragmentManager.findFragmentByTag("PdfPreviewFragment") as PdfPreviewFragment
        assertEquals("file:///android_asset/demo.pdf", pdf.requireArguments().getString("PDF_URL"))
        // Reads the first four bytes of the asset the preview points to, so a missing or non-PDF
        // demo.pdf fails here.
        assertEquals("%PDF", debug.assets.open("demo.pdf").use { String(it.readNBytes(4)) })
        tap(R.id.bt_video_play)
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(debug).nextStartedActivity.component!!.className)
    }
}
