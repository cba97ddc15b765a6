/*
 * Checks that the game's switcherGlobalEnvironment call moves the API, config-centre and market
 * URLs together and stores the choice for the next start. setUp initialises Utils, the cache and
 * EnvironmentManager before the SDK registers its handlers. tearDown switches back to environment
 * 0, so later tests start from there.
 */
package com.jaltetro.bridge.net

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.config_center.switcher.ServiceConfigEnvironmentSwitcher
import com.jaltetro.biz.market.net.MarketEnvironmentSwitcher
import com.jaltetro.bridge.CocosGame
import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.environment.impl.RalnezaApiEnvImpl
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.nativeapp.util.cache.CacheUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalculateGameHandlerJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        Utils.init(app)
        CacheUtils.initialize(app)
        EnvironmentManager.init(app)
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
    }

    @After
    fun tearDown() = switchTo(0)

    /**
     * Each switch is answered under its own req_sn, sn_env plus the number; switchTo(3), for
     * example, uses sn_env3. Any reply code other than 200 fails the test at once.
     */
    private fun switchTo(environment: Int) {
        val reqSn = "sn_env$environment"
        CocosGame.call("jojo://com.jaltetro.bridge.net.CalculateGameHandler/switcherGlobalEnvironment?param=" +
            Uri.encode("""{"environment":$environment}""") + "&req_sn=$reqSn")
        assertEquals(200, JSONObject(CocosGame.awaitReply(reqSn).getString("value")).getInt("code"))
    }

    @Test
    fun switchPointsEveryServiceAtTheEnvironmentAndKeepsItForTheNextStart() {
        switchTo(3)
        // The API URL ends in a slash and the vendor URLs do not, but all three must name the same
        // environment.
        assertEquals("https://api.uat.example/", NetworkSwitcher.getUrl())
        assertEquals("https://api.uat.vendor.example", ServiceConfigEnvironmentSwitcher.getUrl())
        assertEquals("https://api.uat.vendor.example", MarketEnvironmentSwitcher.getUrl())
        assertEquals(3, CacheUtils.getEnvironment())
        // Running init again acts as a new start: it reads the stored environment back. The API
        // entry then comes back without the trailing slash.
        EnvironmentManager.init(app) // the next start reads the stored name back
        assertEquals("https://api.uat.example", EnvironmentManager[RalnezaApiEnvImpl])

        // An unknown number falls back to release: the release API URL, 0 in the cache and RELEASE
        // as the name.
        switchTo(9) // unknown: release
        assertEquals("https://api.example/", NetworkSwitcher.getUrl())
        assertEquals(0, CacheUtils.getEnvironment())
        assertEquals("RELEASE", EnvironmentManager.env)
    }
}
