/*
 * Checks GameMarketHandler's openMarket, with StandInServer supplying the malls. setUp initialises
 * MarketManager, starts the server, registers the calculate and market handlers and puts a host
 * activity on top. The tests then read the started intent and the reply code. The first test also
 * opens and finishes the market activity to see that the game is told the shop closed.
 */
package com.jaltetro.bridge.market

import android.app.Application
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.calculate.CalculateGameHandler
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.marketMalls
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

@RunWith(RobolectricTestRunner::class)
class GameMarketHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * hybrid is a getter, so each use looks up CocosCreateHandler.me() again.
     */
    private val hybrid get() = CocosCreateHandler.me()!!.hybrid

    @Before
    fun setUp() {
        TestApp.utils()
        // As at the app's start (InitializationUtils): the market knows its page.
        MarketManager.initialize(app, 0)
        StandInServer.start()
        CocosJavascriptJavaBridge.clear()
        hybrid.registerApi(CalculateGameHandler())
        hybrid.registerApi(GameMarketHandler())
        // The game's host activity is on top when the game asks for the shop.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    /**
     * Unlike the other call helpers, this one also takes the handler name, because the first test
     * calls two handlers.
     */
    private fun call(api: String, endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun openMarketShowsTheShopAndTellsTheGameWhenItCloses() {
        // The calculate game reports its engine as started before the shop is asked for.
        call("com.jaltetro.bridge.calculate.CalculateGameHandler", "gameEngineInitialized", "{}", "sn_init")
        val reply = call("com.jaltetro.bridge.market.GameMarketHandler", "openMarket",
            """{"productKey":"calculate","productSecret":"0123456789abcdef","title":"商城"}""", "sn_market")
        assertEquals(reply.toString(), 200, reply.getInt("code"))

        // The shop is expected as CalculateMarketActivity. Its arguments bundle must hold the mall
        // URL for product calculate and the title from the call.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CalculateMarketActivity::class.java.name, started.component?.className)
        val args = started.getBundleExtra("arguments")!!
        assertTrue(args.getString("url")!!.contains("mallId=mall-calculate"))
        assertEquals("商城", args.getString("title"))

        // The market activity is built from the very intent that was started and then finished.
        // Afterwards the game must have been sent a script naming MarketModule/MarketClosed.
        Robolectric.buildActivity(CalculateMarketActivity::class.java, started).setup().get().finish()
        assertTrue(CocosJavascriptJavaBridge.scripts().any { it.contains("MarketModule/MarketClosed") })
    }

    @Test
    fun openMarketForAnUnknownProductFails() {
        val reply = call("com.jaltetro.bridge.market.GameMarketHandler", "openMarket",
            """{"productKey":"nobody","productSecret":"0123456789abcdef"}""", "sn_unknown")
        // A productKey with no mall gets code 401 and a message ending with the product's name in
        // quotes.
        assertEquals(401, reply.getInt("code"))
        assertTrue(reply.toString(), reply.getString("message").endsWith("no mall for product 'nobody'"))
    }

    @Test
    fun openMarketOfAMallThatNeedsLoginFailsWithoutAUser() {
        // calculate-login copies the calculate mall and adds loginSwitch = true. No user is signed
        // in, so the reply must end with the message asserted below.
        marketMalls["calculate-login"] = marketMalls.getValue("calculate") + ("loginSwitch" to true)
        val reply = call("com.jaltetro.bridge.market.GameMarketHandler", "openMarket",
            """{"productKey":"calculate-login","productSecret":"0123456789abcdef"}""", "sn_login")
        assertTrue(reply.toString(), reply.getString("message").endsWith("用户未登录"))
    }
}
