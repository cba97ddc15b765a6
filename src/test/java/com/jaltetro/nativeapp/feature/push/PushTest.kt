/*
 * Tests the push module in three parts: binding the device token and user at the report service,
 * launching the game from a push, and routing push paths. setUp clears the recorded game scripts
 * and tearDown clears TestApp. The binding test starts StandInServer itself and polls
 * pushBindings, which a background reply fills. The click test resolves the push intent to
 * PushIntentHandlerActivity and covers both a direct launch and a shown notification. The routing
 * test passes an unknown path, a webview path and a mini-program path to dealPushEvent.
 */
package com.jaltetro.nativeapp.feature.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.feature.login.PushQrCodeActivity
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.pushBindings
import com.sysaro.push.core.internal.JoJoPushConstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * A getter, so each use reads the running test's Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestApp.init()
        CocosJavascriptJavaBridge.clear()
    }

    @After
    fun tearDown() {
        TestApp.clear()
    }

    @Test
    fun deviceTokenAndUserAreBoundAtTheReportService() {
        StandInServer.start()
        PushHelper.init(app)
        shadowOf(Looper.getMainLooper()).idle()  // the Xiaomi stand-in's registration broadcast
        PushHelper.pushJoinSuccess("42")
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s; the assertion message prints the bindings seen if "42"
        // never arrives.
        while (!pushBindings.containsValue("42") && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(pushBindings.toString(), pushBindings.containsValue("42"))
    }

    @Test
    fun clickWhileTheGameIsNotRunningLaunchesItWithThePushTarget() {
        val target = "jojo://push/webview?url=https%3A%2F%2Fh5.example%2Fplan"
        val payload = """{"msgId":"m1","title":"今日练习","channel":"XIAOMI","data":{"targetUrl":"$target"}}"""
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(JoJoPushConstant.SCHEME)).setPackage(app.packageName)
            .putExtra(JoJoPushConstant.DATA_KEY, payload)
            .putExtra(JoJoPushConstant.SHOULD_SHOW_NOTIFICATION, false)
        // Resolving through the package manager shows that the manifest routes the push-scheme
        // intent to this activity.
        assertEquals(PushIntentHandlerActivity::class.java.name,
            app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // With SHOULD_SHOW_NOTIFICATION false, the handler starts the game at once and passes
        // targetUrl as the PARAMS_PARAMS extra.
        Robolectric.buildActivity(PushIntentHandlerActivity::class.java, intent).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.cocos.game.JoJoCalculateActivity", started.component!!.className)
        assertEquals(target, started.getStringExtra(PushHelper.PARAMS_PARAMS))

        // a push the SDK asks to show (another channel): a notification whose tap opens the push again
        intent.putExtra(JoJoPushConstant.SHOULD_SHOW_NOTIFICATION, true)
            .putExtra(JoJoPushConstant.DATA_KEY, payload.replace("XIAOMI", "HUAWEI"))
        Robolectric.buildActivity(PushIntentHandlerActivity::class.java, intent).setup()
        val manager = app.getSystemService(NotificationManager::class.java)
        // single() requires exactly one notification, and its title must match the payload's
        // title.
        assertEquals("今日练习", shadowOf(manager).allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun pushPathsGoToTheGameOrTheQrCodeAndAnUnknownPathDoesNothing() {
        Robolectric.buildActivity(Activity::class.java).setup()  // the screen on top when a push arrives
        PushHelper.dealPushEvent("jojo://push/unknown?url=https%3A%2F%2Fh5.example%2Fa")
        shadowOf(Looper.getMainLooper()).idle()
        // An unknown path sends no script and starts no activity.
        assertTrue(CocosJavascriptJavaBridge.scripts().isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)

        PushHelper.dealPushEvent("jojo://push/webview?url=https%3A%2F%2Fh5.example%2Fplan")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CocosJavascriptJavaBridge.scripts().toString(),
            CocosJavascriptJavaBridge.scripts().any { it.contains("showWebView") && it.contains("h5.example") })

        // WeChat is not installed here: the mini program's fallback link is shown as a QR code
        PushHelper.dealPushEvent("jojo://push/wxminiprogram?link_without_wechat=https%3A%2F%2Fmp.example%2Fq")
        // No looper idle comes before this read, so the QR activity is already queued when
        // dealPushEvent returns.
        val qr = shadowOf(app).nextStartedActivity
        assertEquals(PushQrCodeActivity::class.java.name, qr.component!!.className)
        // The extra holds the decoded link: %3A%2F%2F has become ://.
        assertEquals("https://mp.example/q", qr.getStringExtra("linkWithoutWechat"))
    }
}
