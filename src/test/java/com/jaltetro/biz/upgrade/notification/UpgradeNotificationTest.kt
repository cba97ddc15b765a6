package com.jaltetro.biz.upgrade.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.upgrade.AppUpgrade
import com.jaltetro.biz.upgrade.service.UpgradeForegroundService
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.upgrade.R
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.UpgradeStandIn
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowStatFs

/** The upgrade's notification: download started, progress, then "tap to install"; a tap while downloading cancels. */
@RunWith(RobolectricTestRunner::class)
class UpgradeNotificationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value, so the NotificationManager shadow is looked up again on
     * each access.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() {
        Utils.init(app)
        MMKV.initialize(app)
        StandInServer.start()
        CocosJavascriptJavaBridge.clear()
        // Gives StatFs queries on the data directory and on filesDir fixed block counts (total,
        // free, available) rather than whatever the sandbox reports.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        ShadowStatFs.registerStats(app.filesDir, 1_000_000, 1_000_000, 1_000_000)
        // Each byte is its index mod 251, so the package is 400,000 bytes that repeat in a
        // 251-byte cycle instead of being all zeros.
        UpgradeStandIn.files["jojo-4.48.0.apk"] = ByteArray(400_000) { (it % 251).toByte() }
        UpgradeStandIn.releases += UpgradeStandIn.Release(
            version = "4.48.0", code = 1480, message = "New games", packageFile = "jojo-4.48.0.apk")
        CacheUtils.setNotAppInstallFirstCheckNewVersion()
        AppUpgrade.init(app, "standin", OkHttpClient())
    }

    @After
    fun tearDown() {
        UpgradeStandIn.releases.clear()
        UpgradeStandIn.held.clear()
        StandInServer.stop()
    }

    /** The game asks for a version check, the user agrees, and the upgrade service starts as Android would run it. */
    private fun agreeToUpgrade(): ServiceController<UpgradeForegroundService> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GameBridgeSdk.init()
        CocosGame.call("jojo://com.jaltetro.bridge.upgrade.UpgradeHandler/checkVersionUpdate?param=%7B%7D&req_sn=sn_up")
        val dialog = TestApp.await(15_000) { activity.supportFragmentManager.findFragmentByTag("UpgradeDialogFragment") as DialogFragment? }
        dialog.requireDialog().findViewById<View>(R.id.btSure).performClick()
        // The click only records a service start; nextStartedService takes that intent, and the
        // controller runs create and then onStartCommand with start id 1.
        return Robolectric.buildService(UpgradeForegroundService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    private fun Notification.title() = extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun downloadShowsItsProgressThenATapInstallsThePackage() {
        val service = agreeToUpgrade()
        // Right after the start, the foreground notification already carries the download-start
        // title with the app's name.
        assertEquals(app.getString(R.string.upgrade_download_start_title, AppUtils.getAppName()),
            shadowOf(service.get()).lastForegroundNotification.title())

        // the main thread one message at a time, noting each title the notification shows
        val titles = mutableListOf<String>()
        val done = app.getString(R.string.upgrade_download_complete_title, AppUtils.getAppName())
        val end = System.currentTimeMillis() + 15_000
        // Runs one main-looper task at a time, sleeping 5 ms when the looper is idle so the io
        // threads can post. After each step a title is kept only when it differs from the last one
        // kept. This records every distinct state the notification passes through until the
        // complete title shows or 15 s pass.
        while (titles.lastOrNull() != done && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(5) else shadowOf(Looper.getMainLooper()).runOneTask()
            notifications.getNotification(UpgradeNotificationImpl.notifyId)?.title()?.takeIf { it != titles.lastOrNull() }?.let(titles::add)
        }
        assertEquals(done, titles.last())
        // The state just before completion must be the progress title at 100, so progress reached
        // 100 before the install notification replaced it.
        assertEquals(app.getString(R.string.upgrade_download_title, AppUtils.getAppName(), 100), titles[titles.size - 2])
        val install = notifications.getNotification(UpgradeNotificationImpl.notifyId)
        // savedIntent recovers the Intent wrapped in the content PendingIntent, so the tap's
        // target can be checked without sending it.
        val tap = shadowOf(install.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, tap.action)
        assertEquals("jojo-4.48.0.apk", tap.data!!.lastPathSegment)
    }

    @Test
    fun tapWhileDownloadingCancelsTheUpgradeAndRemovesTheNotification() {
        UpgradeStandIn.held += "jojo-4.48.0.apk"
        // Counts the requests for the package made so far, so the await below waits for a new one.
        val asked = StandInServer.calls("/files/jojo-4.48.0.apk").size
        val service = agreeToUpgrade()
        TestApp.await(15_000) { StandInServer.calls("/files/jojo-4.48.0.apk").size.takeIf { it > asked } }  // downloading
        val tap = shadowOf(shadowOf(service.get()).lastForegroundNotification.contentIntent).savedIntent
        // The tap is delivered back to the same service as its second start command, with start id
        // 2.
        service.withIntent(tap).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertNull(notifications.getNotification(UpgradeNotificationImpl.notifyId))
        UpgradeStandIn.held.clear()  // the host answers now: the cancelled download takes nothing
        // Gives the released download time to finish and the looper time to run its results; no
        // install page may be started afterwards.
        Thread.sleep(4_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
