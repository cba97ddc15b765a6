/*
 * Checks two environment mechanisms. Switchers from the net library pick one of four URLs by a
 * per-switcher or global environment index, and EnvironmentManager lookups for env impls follow
 * the env name. A system property named by EnvHost.PROPERTY overrides both, so it is cleared
 * before and after each test. tearDown also resets the global index and the env name, because all
 * of this is process-wide state.
 */
package com.jaltetro.lib.environment

import com.jaltetro.lib.environment.impl.RalnezaApiEnvImpl
import com.jaltetro.lib.net.switcher.AbstractEnvironmentSwitcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.jaltetro.lib.net.switcher.EnvironmentManager as SwitcherManager

@RunWith(RobolectricTestRunner::class)
class EnvironmentSwitchTest {

    private object TestSwitcher : AbstractEnvironmentSwitcher() {
        override fun getSwitcherName() = "TestSwitcher"
        override fun getDevUrl() = "https://dev.example/"
        override fun getFatUrl() = "https://fat.example/"
        override fun getUatUrl() = "https://uat.example/"
        override fun getReleaseUrl() = "https://release.example/"
    }

    @Before
    fun setUp() {
        System.clearProperty(EnvHost.PROPERTY)
    }

    @After
    fun tearDown() {
        System.clearProperty(EnvHost.PROPERTY)
        SwitcherManager.switcherGlobalEnvironment(0)
        EnvironmentManager.env = "RELEASE"
    }

    @Test
    fun switcherFollowsTheEnvironmentItIsSwitchedTo() {
        // TestSwitcher's own index is set before it is registered and still applies after
        // registration, with index 2 giving the dev URL.
        SwitcherManager.switcherEnvironment("TestSwitcher", 2)
        SwitcherManager.register(TestSwitcher)
        assertEquals("https://dev.example/", TestSwitcher.getUrl())
        SwitcherManager.switcherGlobalEnvironment(1)
        assertEquals("https://fat.example/", TestSwitcher.getUrl())
        // An index of 7 falls back to the release URL.
        SwitcherManager.switcherGlobalEnvironment(7)
        assertEquals("https://release.example/", TestSwitcher.getUrl())
        // unregister reports whether the name was registered, so the second call returns false.
        assertEquals(true, SwitcherManager.unregister("TestSwitcher"))
        assertEquals(false, SwitcherManager.unregister("TestSwitcher"))
    }

    @Test
    fun envImplsFollowTheEnvironmentAndTheLocalServerSetting() {
        EnvironmentManager.env = "UAT"
        assertEquals("https://api.uat.example", EnvironmentManager[RalnezaApiEnvImpl])
        EnvironmentManager.env = "something else"
        // An unknown env name gives the release host.
        assertEquals("https://api.example", EnvironmentManager[RalnezaApiEnvImpl])

        System.setProperty(EnvHost.PROPERTY, "http://127.0.0.1:8080/")
        // With the property set, the env impl returns the local server without its trailing slash,
        // while the switcher returns the property value unchanged.
        assertEquals("http://127.0.0.1:8080", EnvironmentManager[RalnezaApiEnvImpl])
        assertEquals("http://127.0.0.1:8080/", TestSwitcher.getUrl())
    }
}
