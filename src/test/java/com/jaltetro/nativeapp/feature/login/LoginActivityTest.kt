/*
 * Drives the older login screen end to end under Robolectric. setUp accepts the privacy terms,
 * points the account SDK at the base URL returned by StandInServer.start() with WeChat login on
 * and one-key login off, and marks WeChat as installed; tearDown stops the server and clears
 * TestApp. The single test ticks the agreement box, taps the WeChat button and feeds the intent
 * WeChat answers with into WXEntryActivity. It then polls the main looper until the success text
 * shows, and checks the stored token's user, the script sent to the game and the return to the
 * game activity.
 */
package com.jaltetro.nativeapp.feature.login

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.JoJoCalculate.wxapi.WXEntryActivity
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The older login screen (newLoginEnable false): WeChat app login through the WeChat stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        TestApp.init()
        CacheUtils.cacheAgree(true)
        // StandInServer.start() runs inside the config, so the server is up before the account SDK
        // is initialised with its URL.
        AccountCoreManager.me.init(
            app, AccountConfig(
                environment = NetWorkEnvironment("FAT", baseUel = StandInServer.start()),
                accountStorage = null, wxAppId = "wx-test", needOneKey = false, needWechat = true
            )
        )
        TestApp.installWeChat()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        TestApp.clear()
    }

    @Test
    fun weChatLoginTellsTheGameAndReturnsToIt() {
        val page = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup().get()
        page.findViewById<View>(R.id.iv_agreement_select).performClick()
        page.findViewById<View>(R.id.iv_login_wechat).performClick()
        // WeChat answers with a code through the app's WXEntryActivity.
        val answer = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, answer.component?.className)
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).create()

        val result = page.findViewById<TextView>(R.id.iv_result_text)
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling the main looper between 10 ms sleeps so the posted login
        // result can update the text; the assertion below turns a timeout into a failure.
        while (result.text.toString() != page.getString(R.string.login_success) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(page.getString(R.string.login_success), result.text.toString())
        // Looks up the token cached by UserCache in the server's account data, so the login must
        // have created a user with this weChat name.
        assertEquals("微信用户", accountUser(UserCache.getUserToken())?.weChat)
        assertTrue(CocosJavascriptJavaBridge.scripts().any { "LoginWechatSuccess" in it })

        // The success stays on screen for a second, then the game comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // shadowOf(page) reads activities started by the login page itself, not by
        // WXEntryActivity.
        assertEquals("com.cocos.game.JoJoCalculateActivity", shadowOf(page).nextStartedActivity.component?.className)
        assertTrue(page.isFinishing)
    }
}
