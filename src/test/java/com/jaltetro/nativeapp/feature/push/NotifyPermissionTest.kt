/*
 * Checks how often the notification permission is requested while notifications are disabled. Each
 * ask opens a fresh FragmentActivity, calls checkAndRequestNotifyPermission and idles the looper.
 * The dialog shows on the first ask, does not show on an immediate second ask, and shows again
 * once the stored last-request time is moved back 31 days.
 */
package com.jaltetro.nativeapp.feature.push

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.util.cache.CacheUtils
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotifyPermissionTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        TestApp.init()
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
    }

    private fun ask(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NotifyPermission.checkAndRequestNotifyPermission(activity)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun asksOnceThenWaitsThirtyDays() {
        assertNotNull(ask().supportFragmentManager.findFragmentByTag("RequestNotifyPermissionDialog"))
        assertNull(ask().supportFragmentManager.findFragmentByTag("RequestNotifyPermissionDialog"))
        // 31 * 24 * 3600 is 2,678,400 as an Int; multiplying by 1000L makes 2,678,400,000 ms as a
        // Long, which is above Int's limit of 2,147,483,647.
        CacheUtils.setLastRequestNotifyPermissionTime(System.currentTimeMillis() - 31 * 24 * 3600 * 1000L)
        assertNotNull(ask().supportFragmentManager.findFragmentByTag("RequestNotifyPermissionDialog"))
    }
}
