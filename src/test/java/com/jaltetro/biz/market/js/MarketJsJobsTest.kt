/*
 * Runs MarketJavaScriptInterface's bridge methods through the web view of a real MarketActivity.
 * market launches the shop the way a host does, waits 200 ms for the web view, and wraps the web
 * view in a BridgePage so tests can call methods and read the replies. Each test checks a reply's
 * status or data and the effect on the activity or on MarketManager's registered events. The
 * shop's controller is kept in shop, so a test can destroy the activity and check that its event
 * is gone.
 */
package com.jaltetro.biz.market.js

import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.ralneza.android.core.base.jsbridge.BridgePage
import com.cocos.game.JoJoCalculateActivity
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.cache.MarketCacheBean
import com.jaltetro.biz.market.ui.MarketActivity
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.feature.login.LoginActivity
import com.jaltetro.standin.StandInServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** MarketJavaScriptInterface's methods, called by the shop page in MarketActivity. */
@RunWith(RobolectricTestRunner::class)
class MarketJsJobsTest {
    /**
     * TestApp.utils returns the application, which is kept for shadowOf(app) in the login test.
     */
    private val app = TestApp.utils()
    private var shop: ActivityController<MarketActivity>? = null

    @Before
    fun setUp() {
        // The cached mall id and product key are what obtainMarketInfo reports back.
        MarketManager.initialize(app, 0, marketCache = MarketCacheBean("mall-1", "pk-calc", "secret"))
    }

    /** The shop as MarketActivity.launch opens it; its web view comes in 200 ms after the start. */
    private fun market(): Pair<MarketActivity, BridgePage> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MarketActivity.launch(host, "https://market.test/shop")
        // The shop is built from the Intent that MarketActivity.launch started, and its controller
        // is kept in shop.
        val activity = Robolectric.buildActivity(MarketActivity::class.java, shadowOf(host).nextStartedActivity).setup().also { shop = it }.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val web = activity.webViewContainer.mJoJoBridgeWebView
        // BridgePage gets both the web view and its client, so loading the page goes through the
        // shop's own client.
        return activity to BridgePage(web, shadowOf(web).webViewClient).apply { load("https://market.test/shop") }
    }

    /**
     * Replies carry their payload as a JSON string in data, so that string is parsed a second
     * time.
     */
    private fun data(reply: JSONObject) = JSONObject(reply.getString("data"))

    @Test
    fun toolbarVisibleHidesTheToolbar() {
        val (activity, page) = market()
        val toolbar = activity.findViewById<View>(com.jaltetro.lib.webview.R.id.toolbar)
        assertEquals(View.VISIBLE, toolbar.visibility)
        // A 200 status means the call was handled, and the toolbar then goes from VISIBLE to GONE.
        assertEquals(200, page.callMethod("H5cWebToolbarVisible", JSONObject().put("toolbarVisible", false)).getInt("status"))
        assertEquals(View.GONE, toolbar.visibility)
    }

    @Test
    fun closeWebControllerClosesTheShop() {
        val (activity, page) = market()
        assertEquals(200, page.callMethod("H5closeWebController").getInt("status"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyProtocolIsReportedAgreed() {
        assertTrue(data(market().second.callMethod("getPrivacyProtocolStatus")).getBoolean("isAgreeProtocol"))
    }

    @Test
    fun safeAreaInsetsGiveTheStatusBarOnTop() {
        val insets = data(market().second.callMethod("getSafeAreaInsets"))
        // The order is left, top, right, bottom, and only top is non-zero.
        assertEquals(listOf(0, 24, 0, 0), listOf("left", "top", "right", "bottom").map { insets.getInt(it) })
    }

    @Test
    fun marketInfoGivesTheCachedMall() {
        val info = data(market().second.callMethod("obtainMarketInfo"))
        assertEquals("mall-1", info.getString("mallId"))
        assertEquals("pk-calc", info.getString("productKey"))
    }

    @Test
    fun screenOrientationTurnsTheShop() {
        val (activity, page) = market()
        // The page's orientation value 2 must become SCREEN_ORIENTATION_LANDSCAPE on the activity.
        assertEquals(200, page.callMethod("setScreenOrientation", JSONObject().put("orientation", 2)).getInt("status"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // a closed shop no longer takes the page's orientation requests
        shop!!.destroy()
        // After destroy, MarketManager no longer holds a SET_ORIENTATION event.
        assertNull(MarketManager.obtainEvent("SET_ORIENTATION"))
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.web.login"]) // its own sandbox (no such package): no other test chose the new login
    fun launchUserLoginAndNativeLoginOpenTheLoginPage() {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running.
        StandInServer.start()
        try {
            // The game's host registers the market's LOGIN event.
            Robolectric.buildActivity(JoJoCalculateActivity::class.java).create()
            val page = market().second
            // Drops the MarketActivity start that market() made, so the next started activity read
            // below is the login one.
            shadowOf(app).clearNextStartedActivities()
            for (method in listOf("launchUserLogin", "nativeLogin")) {
                // Builds a jsCallClient request whose inner data names the event and the method,
                // and each method gets its own callback id.
                val request = JSONObject().put("data", JSONObject().put("eventId", "8").put("method", method)).toString()
                page.deliver(JSONObject().put("callbackId", "cb_$method").put("handlerName", "jsCallClient").put("data", request))
                // The method name is the assertion message, so a failure shows which of the two
                // methods did not open LoginActivity.
                assertEquals(method, LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
            }
        } finally {
            StandInServer.stop()
        }
    }
}
