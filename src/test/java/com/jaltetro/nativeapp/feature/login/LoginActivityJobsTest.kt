/*
 * Drives LoginActivity's WeChat QR sign-in and tourist mode, with AccountCoreManager pointed at
 * StandInServer and with DiffDevOAuthFactory steered by hand from the tests. setUp resets the user
 * cache, sets cacheAgree(true) and initializes the account manager before each test; tearDown
 * stops the server and clears the user cache. waitFor polls the main looper every 10 ms for up to
 * ten seconds, because server replies and QR events reach the UI asynchronously, then asserts the
 * condition once more.
 */
package com.jaltetro.nativeapp.feature.login

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountUser
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older login screen (newLoginEnable false): WeChat QR sign-in through its dialog, and tourist mode. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Utils and MMKV are given the application before the caches and the account manager below
        // are used.
        Utils.init(app)
        MMKV.initialize(app)
        CacheUtils.cacheAgree(true)
        UserCache.clearUserCache()
        // StandInServer.start() returns the base URL the account calls go to; needWechat true
        // turns on the WeChat login the QR tests use.
        AccountCoreManager.me.init(
            app, AccountConfig(
                environment = NetWorkEnvironment("FAT", baseUel = StandInServer.start()),
                accountStorage = null, wxAppId = "wx-test", needOneKey = false, needWechat = true
            )
        )
        CocosJavascriptJavaBridge.clear()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        UserCache.clearUserCache()
    }

    /**
     * Each call builds a fresh LoginActivity from an explicit intent.
     */
    private fun page() = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup().get()

    /**
     * After ten seconds the loop stops, and the final assertTrue turns a timeout into a failure
     * instead of a hang.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun qrCodeSignInShowsTheCodeAndLogsInOnceAPhoneConfirms() {
        val page = page()
        val result = page.findViewById<TextView>(R.id.iv_result_text)
        page.findViewById<View>(R.id.iv_login_wechat_qr_code).performClick()
        // With the agreement box unticked, the QR button only shows a prompt and opens no dialog.
        assertEquals(page.getString(R.string.login_check_agreement), result.text.toString())
        assertNull(page.supportFragmentManager.findFragmentByTag("WechatQrCodeDialogFragment"))

        // Ticking the box lets the same click open the QR dialog.
        page.findViewById<View>(R.id.iv_agreement_select).performClick()
        page.findViewById<View>(R.id.iv_login_wechat_qr_code).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.supportFragmentManager.findFragmentByTag("WechatQrCodeDialogFragment")!!.requireView()
        val tip = dialog.findViewById<TextView>(R.id.tv_qr_code_tip)
        waitFor { tip.visibility == View.GONE }  // the code is on show, the loading tip gone
        assertNotNull(dialog.findViewById<ImageView>(R.id.iv_qr_code).drawable)

        // Each step on the OAuth factory must return true before the UI change it causes is
        // awaited.
        assertTrue(DiffDevOAuthFactory.scan())
        waitFor { tip.text.toString() == page.getString(R.string.qr_code_scanning) }
        assertTrue(DiffDevOAuthFactory.confirm())
        waitFor { result.text.toString() == page.getString(R.string.login_success) }
        // The server's user for the cached token carries the WeChat name given at sign-in.
        assertEquals("微信用户", accountUser(UserCache.getUserToken())?.weChat)
        // On success the game is told through a script containing LoginWechatSuccess.
        assertTrue(CocosJavascriptJavaBridge.scripts().any { "LoginWechatSuccess" in it })
    }

    @Test
    fun anExpiredCodeFailsAndATapOnTheTipShowsANewOne() {
        val page = page()
        page.findViewById<View>(R.id.iv_agreement_select).performClick()
        page.findViewById<View>(R.id.iv_login_wechat_qr_code).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tip = page.supportFragmentManager.findFragmentByTag("WechatQrCodeDialogFragment")!!.requireView()
            .findViewById<TextView>(R.id.tv_qr_code_tip)
        waitFor { tip.visibility == View.GONE }
        // Number of signature requests so far; showing a new code must add exactly one.
        val signatures = StandInServer.calls("/api/user-center/wechatApp/getSdkSignature").size

        // Expiry shows a failure tip in the dialog and a failure message on the page.
        assertTrue(DiffDevOAuthFactory.expire())
        waitFor { tip.text.toString() == page.getString(R.string.qr_code_fail) }
        assertEquals(page.getString(R.string.login_fail), page.findViewById<TextView>(R.id.iv_result_text).text.toString())
        // Tapping the failure tip asks the server for a new signature and shows a new code.
        tip.performClick()
        waitFor { tip.visibility == View.GONE }  // a new code is on show
        assertEquals(signatures + 1, StandInServer.calls("/api/user-center/wechatApp/getSdkSignature").size)
    }

    @Test
    fun touristModeReturnsToTheGameAsAGuest() {
        val page = page()
        page.findViewById<View>(R.id.tv_tourist_mode).performClick()
        // Tourist mode starts the game activity by class name and finishes the login page.
        assertEquals("com.cocos.game.JoJoCalculateActivity", shadowOf(page).nextStartedActivity.component?.className)
        assertTrue(page.isFinishing)
        // If no LoginGuest script is found, the message argument prints every script for the
        // failure report.
        assertTrue(CocosJavascriptJavaBridge.scripts().toString(), CocosJavascriptJavaBridge.scripts().any { "LoginGuest" in it })
    }
}
