/*
 * Tests MarketManager and MarketJavaScriptInterface with the market host on a port where nothing
 * listens. The page-data test stays local: it caches a map, reads it back and clears the cache,
 * and each call answers through the same Answers callback. The open test expects
 * MarketManager.openMarket to fail with the network-error message and never to report success.
 */
package com.jaltetro.biz.market

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack
import com.jaltetro.biz.market.cache.MarketCacheBean
import com.jaltetro.biz.market.js.MarketJavaScriptInterface
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.environment.EnvHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MarketTest {

    /**
     * Collects each reply the bridge methods send, parsed as JSON, in the order the calls were
     * made.
     */
    private class Answers : JoJoJsAsyncCallBack {
        val results = mutableListOf<JSONObject>()
        override fun result(data: String) {
            results.add(JSONObject(data))
        }
    }

    @Before
    fun setUp() {
        // The app initialises utilcode on the main thread at start; the tests do the same.
        TestApp.utils()
        // The market host is pointed at a loopback port where nothing listens.
        System.setProperty(EnvHost.PROPERTY, "http://127.0.0.1:9")
        MarketManager.initialize(ApplicationProvider.getApplicationContext<Context>(), 0)
    }

    @After
    fun tearDown() {
        TestApp.clear()
    }

    @Test
    fun pageDataCachedByThePageIsReadBack() {
        val js = MarketJavaScriptInterface()
        val answers = Answers()

        // The replies arrive in call order: cache, then read, then clear.
        js.cacheCustomPageData("cart", mapOf("sku" to "vip-12"), 1.0, answers)
        js.readCustomPageData("cart", answers)
        js.clearAllCache(answers)

        assertEquals(listOf(200, 200, 200), answers.results.map { it.getInt("status") })
        // The read reply's data field is a JSON string that holds the cached map.
        assertEquals("vip-12", JSONObject(answers.results[1].getString("data")).getString("sku"))
    }

    @Test
    fun unreachableMarketServiceFailsTheOpen() {
        var failure: String? = null
        var opened = false
        MarketManager.openMarket(
            MarketCacheBean(productKey = "pk", productSecret = "ps"),
            marketCallbackListener = object : MarketCallbackListener {
                override fun onMarketOpenSuccess() {
                    opened = true
                }

                override fun onMarketOpenFail(code: String) {
                    failure = code
                }

                override fun onLoginStateInterceptor() {}
            }
        )
        // Polls the main looper for up to 10 seconds until the failure callback fires.
        val end = System.currentTimeMillis() + 10_000
        while (failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The unreachable host makes the failure code the network-error message.
        assertEquals("网络异常，请检查网络是否连接", failure)
        assertTrue(!opened)
    }
}
