package com.jaltetro.bridge.calculate

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.AccountManagerActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import com.cocos.game.JoJoCalculateActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.AppPrivacyAgreement
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.feature.login.LoginActivity
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.nativeapp.util.cache.UserCache
import com.jaltetro.standin.StandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The game's account endpoints that open the SDK's pages or clear the user, called as the game does on its host.
 * Each test in a sandbox of its own (instrumentedPackages naming only a key): a fresh process, since the account SDK
 * inits once a process and follows the activities of the Application it was set up with.
 */
@RunWith(RobolectricTestRunner::class)
class GameAccountHandlerJobsTest {
    /**
     * Pages started from the application context, such as the login page, are read from this
     * application's shadow.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Bridge route for the account handler. logoutAndShowLoginView is the one endpoint addressed
     * to CalculateGameHandler instead.
     */
    private val account = "com.jaltetro.bridge.login.GameAccountHandler"
    /**
     * The account pages are started for result from this activity, so they are read from its
     * shadow.
     */
    private lateinit var game: JoJoCalculateActivity

    @Before
    fun setUp() {
        // as the app's start does; the game host registers GameAccountHandlerProxy, then the game inits the SDK
        TestApp.init()
        AppPrivacyAgreement.init(app) {}
        TestApp.server()
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
        game = Robolectric.buildActivity(JoJoCalculateActivity::class.java).setup().get()
        // Runs the game's SDK setup through the bridge and awaits its reply before any test runs.
        call(account, "initAccountManager", "{}", "sn_init")
        // Activities started during setup are dropped so nextStartedActivity only returns pages
        // opened by the test itself.
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun tearDown() {
        UserCache.clearUserCache()
        StandInServer.stop()
        TestApp.clear()
    }

    /**
     * Takes the API name because the tests address two different handlers.
     */
    private fun call(api: String, endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    /**
     * Caches a user with id "42" and token "tok-42" and hands the same token to the network layer.
     */
    private fun logIn() {
        UserCache.cacheUserInfo("""{"authInfo":{"authToken":"tok-42"},"userInfo":{"id":"42"}}""")
        NetworkManager.updateUserToken("tok-42")
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.game.account.manager"])
    fun showAccountManagerOpensTheAccountPage() {
        // The reply code is 200 and the account page is started for result with request code 1300.
        assertEquals(200, call(account, "showAccountManager", "{}", "sn_manager").getInt("code"))
        val started = shadowOf(game).nextStartedActivityForResult
        assertEquals(AccountManagerActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1300, started.requestCode)
        // Setting the page up from the captured intent fails the test if the intent cannot start
        // it.
        Robolectric.buildActivity(AccountManagerActivity::class.java, started.intent).setup()
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.game.account.logoff"])
    fun deleteAccountOpensTheLogoffWebPage() {
        assertEquals(200, call(account, "deleteAccount", "{}", "sn_delete").getInt("code"))
        val started = shadowOf(game).nextStartedActivityForResult
        assertEquals(WebViewActivity::class.java.name, started.intent.component!!.className)
        // EXTRA_PAGE_NAME is what selects the log-off page inside the SDK's WebViewActivity.
        assertEquals("EXTRA_WEB_VIEW_ACCOUNT_LOGOFF_PAGE", started.intent.getStringExtra("EXTRA_PAGE_NAME"))
        Robolectric.buildActivity(WebViewActivity::class.java, started.intent).setup()
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.game.account.notop"])
    fun accountPagesAreRefusedWhenTheTopPageIsNotTheGamesKind() {
        // A plain Activity built after the game becomes the top page, and both endpoints then
        // refuse with the same message.
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (endpoint in listOf("showAccountManager", "deleteAccount")) {
            val reply = call(account, endpoint, "{}", "sn_$endpoint")
            assertNotEquals(200, reply.getInt("code"))
            assertEquals("topActivity is not AppCompatActivity", reply.getString("message"))
        }
        // Neither the top page nor the game activity has started anything.
        assertNull(shadowOf(other).nextStartedActivity)
        assertNull(shadowOf(game).nextStartedActivity)
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.game.account.changed"])
    fun userInfoChangedIsOnlyAcknowledged() {
        logIn()
        // The call answers 200 but changes nothing: the cached user's id stays "42", not the "7"
        // the game sent.
        assertEquals(200, call(account, "userInfoChanged", """{"userInfo":{"id":"7"}}""", "sn_changed").getInt("code"))
        val user = call(account, "getUserInfo", "{}", "sn_user").getJSONObject("data")
        assertEquals("42", user.getJSONObject("userInfo").getString("id"))
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.game.account.relogin"])
    fun logoutAndShowLoginViewClearsTheUserAndShowsTheLoginPage() {
        logIn()
        val reply = call("com.jaltetro.bridge.calculate.CalculateGameHandler", "logoutAndShowLoginView",
            """{"isShowVisitorButton":false}""", "sn_relogin")
        // The reply reports success, the cached user is cleared, and getUserInfo then answers an
        // empty data object.
        assertEquals(true, reply.getJSONObject("data").getBoolean("result"))
        assertFalse(UserCache.isUserLogin())
        assertEquals(0, call(account, "getUserInfo", "{}", "sn_user").getJSONObject("data").length())

        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        // isShowVisitorButton false reaches the login page, which hides the tourist-mode entry and
        // shows the back button.
        val page = Robolectric.buildActivity(LoginActivity::class.java, started).setup().get()
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_tourist_mode).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_back).visibility)
    }
}
