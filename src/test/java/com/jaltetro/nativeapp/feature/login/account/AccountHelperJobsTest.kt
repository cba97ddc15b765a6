package com.jaltetro.nativeapp.feature.login.account

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import com.blankj.utilcode.util.Utils
import com.cocos.game.JoJoCalculateActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.market.CalculateMarketActivity
import com.jaltetro.lib.webview.inter.IJsBackInterceptorSet
import com.jaltetro.lib.webview.js.BaseJsInterface
import com.jaltetro.lib.webview.js.JsEventEnum
import com.jaltetro.lib.webview.js.JsManager
import com.jaltetro.nativeapp.AppPrivacyAgreement
import com.jaltetro.nativeapp.util.DeviceIdSdk
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.nativeapp.util.WebViewSdk
import com.jaltetro.nativeapp.util.cache.UserCache
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountSmsCode
import com.jaltetro.standin.marketMalls
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Logins the market and H5 pages ask for (AccountHelper.launchLogin with the account SDK's login), then the join to
 * the calculation server (CalculateRepository.marketJoin / webViewJoin) and what the game is told.
 * Each test in a sandbox of its own (a distinct instrumentedPackages naming no class, only a key): a fresh process.
 * The account SDK is set up once a process and follows the activities of the Application it was set up with, while
 * Robolectric gives each test a new Application: a second login in one sandbox would never see its pages.
 */
@RunWith(RobolectricTestRunner::class)
class AccountHelperJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // as the app's start does
        Utils.init(app)
        MMKV.initialize(app)
        AppPrivacyAgreement.init(app) {}
        StandInServer.start()
        MarketManager.initialize(app, 0)
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
        // the game host registers the market's LOGIN event; the game then asks for the SDK's login
        Robolectric.buildActivity(JoJoCalculateActivity::class.java).setup()
        game("com.jaltetro.bridge.login.GameAccountHandler", "initAccountManager", "{}", "sn_init")
        game("com.jaltetro.bridge.calculate.CalculateGameHandler", "loginLaunchType", """{"newLoginEnable":true}""", "sn_type")
    }

    @After
    fun tearDown() {
        marketMalls.remove("calc-login")
        UserCache.clearUserCache()
        StandInServer.stop()
    }

    private fun game(api: String, endpoint: String, param: String, reqSn: String) {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        CocosGame.awaitReply(reqSn)
    }

    /** The user signs in on the SDK's pages (no one-key login here: the phone login page) with an SMS code. */
    private fun phoneLogin(mobile: String) {
        TestApp.openStartedPage()
        val page = TestApp.openStartedPage()
        page.findViewById<EditText>(R.id.account_phone_edit_text).setText(mobile)
        page.findViewById<CheckBox>(R.id.account_privacy_agreement_check_box).isChecked = true
        page.findViewById<View>(R.id.account_verify_code_button).performClick()
        page.findViewById<EditText>(R.id.account_verify_code_edit_text).setText(TestApp.await { accountSmsCode(mobile) })
    }

    private fun gameToldOfLogin(): String = TestApp.await {
        CocosJavascriptJavaBridge.scripts().firstOrNull { "LoginModule/MarketLoginSuccess" in it }?.let { Uri.decode(it) }
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.market.login"])
    fun marketThatNeedsASignInOpensOnceTheUserHasSignedIn() {
        marketMalls["calc-login"] = marketMalls.getValue("calculate") + ("loginSwitch" to true)
        CocosGame.call("jojo://com.jaltetro.bridge.market.GameMarketHandler/openMarket?param=" +
            Uri.encode("""{"productKey":"calc-login","productSecret":"0123456789abcdef","title":"商城"}""") + "&req_sn=sn_market")
        phoneLogin("13900000002")

        val token = TestApp.await { UserCache.getUserToken() }
        assertTrue(gameToldOfLogin().contains(token))
        val market = TestApp.await { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == CalculateMarketActivity::class.java.name } }
        assertTrue(market.getBundleExtra("arguments")!!.getString("url")!!.contains("token=$token"))
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.web.login"])
    fun webPageLoginIsAnsweredWithTheTokenAndTheGameIsTold() {
        DeviceIdSdk.init(app)
        WebViewSdk.init(0)
        TestApp.await { JsManager.getEventListener(JsEventEnum.NATIVE_LOGIN)?.takeIf { it.isNotEmpty() } } // once the device id is known
        var page: String? = null
        BaseJsInterface(object : IJsBackInterceptorSet { override var isJSBackIntercept = false }).nativeLogin { page = it }
        phoneLogin("13900000003")

        val answer = JSONObject(JSONObject(TestApp.await { page }).getString("data"))
        assertEquals(200, answer.getInt("status"))
        val token = answer.getString("authToken")
        assertEquals(UserCache.getUserToken(), token)
        assertTrue(gameToldOfLogin().contains(token))
    }
}
