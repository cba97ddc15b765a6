/*
 * Shows Abi64TipFragment in a bare FragmentActivity and checks what its two buttons store through
 * CacheUtils. btn_one_week stores a timestamp one week ahead, sets LaunchViewModel.mAbi64TipLive
 * to 1 and dismisses the fragment; btn_no_more stores -1. setUp initializes CacheUtils before each
 * test, since both checks read the stored timestamp back from it.
 */
package com.jaltetro.nativeapp.feature.launch

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.util.cache.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Abi64TipFragmentTest {

    @Before
    fun setUp() {
        CacheUtils.initialize(ApplicationProvider.getApplicationContext<Application>())
    }

    /**
     * Both tests rely on this wait before clicking; without it the click is ignored.
     */
    private fun showTip(): Pair<FragmentActivity, Abi64TipFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tip = Abi64TipFragment.newInstance()
        tip.show(activity.supportFragmentManager, "Abi64TipFragment")
        // The buttons ignore taps within 600 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity to tip
    }

    @Test
    fun oneWeekSnoozesSevenDaysAndGoesOn() {
        val (activity, tip) = showTip()
        // Taken before the click so that before + week is a lower bound on the stored stamp.
        val before = System.currentTimeMillis()
        tip.dialog!!.findViewById<android.view.View>(R.id.btn_one_week).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The stamp must fall between before + week and
        // now + week, which allows for time passing during the click.
        val week = 7 * 24 * 60 * 60 * 1000L
        val stamp = CacheUtils.getAbi64TipTimestamp()
        assertTrue(stamp >= before + week && stamp <= System.currentTimeMillis() + week)
        // Reads the activity-scoped LaunchViewModel, which holds the value the click set.
        assertEquals(1, ViewModelProvider(activity)[LaunchViewModel::class.java].mAbi64TipLive.value)
        assertNull(activity.supportFragmentManager.findFragmentByTag("Abi64TipFragment"))
    }

    @Test
    fun noMoreStoresMinusOne() {
        val (_, tip) = showTip()
        tip.dialog!!.findViewById<android.view.View>(R.id.btn_no_more).performClick()
        // Checked without idling the looper, so the value must be stored during the click itself.
        assertEquals(-1L, CacheUtils.getAbi64TipTimestamp())
    }
}
