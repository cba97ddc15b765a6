/*
 * Runs ConfigPlatformHelper's privacy-version and log-salvage fetches against StandInServer, whose
 * UpgradeStandIn.configs list decides what the config centre returns. setUp wires the utilities,
 * the cache, the server and the config client in that order before any fetch. tearDown restores
 * the list captured at construction, stops the server and clears the user cache, so one test's
 * entries do not carry into the next. The fetches finish asynchronously, so each test polls a
 * visible outcome through waitFor: a cached value or a recorded server call.
 */
package com.jaltetro.nativeapp.util

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.android.core.base.newlogger.api.GeneralLogger
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.UpgradeStandIn
import com.jaltetro.standin.storedObjects
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start path's side jobs (run by the game host at its start): the privacy version check and the log salvage.
 * Its own sandbox (instrumentedPackages differs): the stored privacy version and the logger start fresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.jaltetro.nativeapp.util.ConfigPlatformHelperTest"])
class ConfigPlatformHelperTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * A copy of the config entries as the test class found them; tearDown puts exactly these back
     * after serve has replaced some.
     */
    private val configs = UpgradeStandIn.configs.toList()

    @Before
    fun setUp() {
        Utils.init(app)
        CacheUtils.initialize(app)
        StandInServer.start()
        // The config client is set up after the server is started and before any test calls
        // ConfigPlatformHelper.
        JoJoConfigClient.init("app-id", "app-secret", false)
    }

    @After
    fun tearDown() {
        UpgradeStandIn.configs.clear()
        UpgradeStandIn.configs.addAll(configs)
        StandInServer.stop()
        UserCache.clearUserCache()
    }

    /**
     * Replaces any entry for key instead of adding a second one, so the later serve in a test
     * wins. For example, serving PrivacyVersion 1.0.0 and then 1.1.0 leaves one PrivacyVersion
     * entry, holding 1.1.0.
     */
    private fun serve(key: String, value: Any) {
        UpgradeStandIn.configs.removeIf { it.configKey == key }
        UpgradeStandIn.configs.add(UpgradeStandIn.ConfigEntry(key, value))
    }

    /**
     * Polls for up to 10 000 ms and idles the main looper every 20 ms so that posted callbacks
     * run. The final assertTrue fails the test if done is still false when the time runs out.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun aNewerPrivacyVersionIsMarkedAsAnUpgrade() {
        serve("PrivacyVersion", mapOf("privacyVersion" to "1.0.0"))
        // The fetch returns before the value is cached, so the test waits for the stored version
        // to change instead of reading it at once.
        ConfigPlatformHelper.getPrivacyVersionConfig()
        waitFor { CacheUtils.getPrivacyVersion() == "1.0.0" }
        assertFalse(CacheUtils.getPrivacyVersionUpgrade())  // the first version seen is only recorded

        // A second, newer version served after the first is recorded as an upgrade: 1.0.0 is
        // stored, then 1.1.0 arrives, so the upgrade flag reads true.
        serve("PrivacyVersion", mapOf("privacyVersion" to "1.1.0"))
        ConfigPlatformHelper.getPrivacyVersionConfig()
        waitFor { CacheUtils.getPrivacyVersion() == "1.1.0" }
        assertTrue(CacheUtils.getPrivacyVersionUpgrade())
    }

    @Test
    fun logSalvageUploadsTheLogFilesOnlyWhenSwitchedOn() {
        // The user info and the token are in place before initWithoutAgree starts the logger and
        // before any request is made.
        UserCache.cacheUserInfo("""{"authInfo":{"authToken":"tok-log"},"userInfo":{"id":"42"}}""")
        NetworkManager.updateUserToken("tok-log")
        InitializationUtils.initWithoutAgree(app)  // the logger as the app starts it
        GeneralLogger.setTag("Calc").i("solved 12+30")
        // Counts only calls to the ad-content endpoint whose query values include LogSalvage, so
        // other config requests to the same path are not counted.
        val asked = { StandInServer.calls("/api/nuwa/content/getSingleAdContent").count { "LogSalvage" in it.query.values } }

        ConfigPlatformHelper.getLogSalvageConfig()  // switched off (the stand-in's default)
        waitFor { asked() == 1 }
        // The pause and the extra idle let any work started by the first fetch finish, so an
        // upload it made would show in the later count of upload-policy calls.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        serve("LogSalvage", mapOf("isSalvageLog" to true))
        ConfigPlatformHelper.getLogSalvageConfig()
        waitFor { storedObjects.keys.any { it.startsWith("client-log/") } }
        // Exactly one upload-policy request across both fetches shows that the switched-off fetch
        // asked for none.
        assertEquals(1, StandInServer.calls("/api/v2/ds/upload-policies/client-log").size)
        // single() also requires that exactly one client-log object was stored.
        assertEquals("PK", storedObjects.entries.single { it.key.startsWith("client-log/") }.value.take(2))
    }
}
