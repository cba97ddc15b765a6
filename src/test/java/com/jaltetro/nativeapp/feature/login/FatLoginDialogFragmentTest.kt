/*
 * Logs in by user id through FatLoginDialogFragment against StandInServer. It checks that the
 * dialog closes, that LoginViewModel.mFatLogin holds the user, and that the id is stored under
 * FAT_UID in the calculate MMKV. The result arrives asynchronously, so the test polls: it drains
 * the main looper and sleeps 10 ms until the dialog is removed or ten seconds pass.
 */
package com.jaltetro.nativeapp.feature.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FatLoginDialogFragmentTest {

    @After
    fun tearDown() {
        // Runs after the test even when it fails, so the server is stopped.
        StandInServer.stop()
        TestApp.clear()
    }

    @Test
    fun loginByUserIdInTheFatEnvironmentClosesTheDialog() {
        TestApp.init()
        StandInServer.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = FatLoginDialogFragment.newInstance()
        dialog.show(host.supportFragmentManager, "FatLoginDialogFragment")
        // The buttons ignore clicks in the first 600 ms of the clock (a device has been up longer).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        dialog.requireView().findViewById<EditText>(R.id.et_uid).setText("42")
        dialog.requireView().findViewById<View>(R.id.bt_sure).performClick()
        // Ten-second deadline. If the dialog is still added when the loop ends, assertFalse below
        // reports the timeout.
        val end = System.currentTimeMillis() + 10_000
        while (dialog.isAdded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertFalse(dialog.isAdded)
        // Read from the host's activity-scoped LoginViewModel.
        val login = ViewModelProvider(host)[LoginViewModel::class.java].mFatLogin.value
        assertEquals("42", login?.userInfo?.id)
        assertEquals("42", CacheUtils.getCalculateMMKV().decodeString("FAT_UID"))
    }
}
