/*
 * Exercises JoJoConfigClient against a config host where nothing listens, so every network refresh
 * fails. Recorder logs each onCache and onResult value and the last failure, and its onCache
 * return value decides whether the cached value is consumed. One test seeds ConfigMemoryCache and
 * checks that the cached answer is delivered and that a consuming callback hears nothing more. The
 * other test uses an uncached key and expects only onFail. waitFor pumps the main looper so that
 * callbacks posted to it can run.
 */
package com.jaltetro.biz.config_center

import android.os.Looper
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.jaltetro.biz.config_center.api.JoJoConfigApi
import com.jaltetro.biz.config_center.cache.ConfigMemoryCache
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.environment.EnvHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JoJoConfigClientTest {

    /**
     * consumeCache is what onCache returns; true tells the client that the cached value is enough.
     */
    private class Recorder(val consumeCache: Boolean = false) : JoJoConfigClient.OnConfigCallback<JsonElement> {
        val cached = mutableListOf<JsonElement?>()
        val results = mutableListOf<JsonElement?>()
        var failure: Throwable? = null

        override fun onStart() {}
        override fun onCache(data: JsonElement?): Boolean {
            cached.add(data)
            return consumeCache
        }
        override fun onFail(errorMsg: String?, throwable: Throwable) {
            failure = throwable
        }
        override fun onResult(data: JsonElement?) {
            results.add(data)
        }
    }

    @Before
    fun setUp() {
        // The app initialises utilcode on the main thread at start; the tests do the same.
        TestApp.utils()
        // The config host is pointed at a loopback port where nothing listens.
        System.setProperty(EnvHost.PROPERTY, "http://127.0.0.1:9")
        JoJoConfigClient.init("app-id", "app-secret", false)
    }

    @After
    fun tearDown() {
        TestApp.clear()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 10 seconds without failing itself, so a timeout shows up in the
        // assertions that follow.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun queryIsAnsweredFromWhatTheClientHolds() {
        // The cache key is the config key, a colon, then the API path, for example "home:"
        // followed by GET_CONFIG_PATH.
        ConfigMemoryCache.put("home:${JoJoConfigApi.GET_CONFIG_PATH}", JsonPrimitive("cached value"))
        val callback = Recorder(consumeCache = true)

        JoJoConfigClient.getConfigInfoWithKey("home", mapOf("grade" to 3), callback)
        waitFor { callback.cached.isNotEmpty() }
        // The sleep and one more idle give the failed refresh time to reach the main looper, so a
        // stray onResult or onFail would be caught.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<JsonElement?>(JsonPrimitive("cached value")), callback.cached)
        // The callback consumed the cached value, so the failed refresh does not reach it.
        assertTrue(callback.results.isEmpty())
        assertEquals(null, callback.failure)
    }

    @Test
    fun unreachableConfigServerIsReportedAsFailure() {
        val callback = Recorder()

        JoJoConfigClient.getRuleListWithKeyNew("not-cached", 5, null, callback)
        waitFor { callback.failure != null }

        assertNotNull(callback.failure)
        // Nothing was cached under this key, so onCache is never called.
        assertTrue(callback.cached.isEmpty())
        assertTrue(callback.results.isEmpty())
    }
}
