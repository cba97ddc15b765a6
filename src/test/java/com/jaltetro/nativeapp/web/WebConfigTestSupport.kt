/*
 * Shared helpers for the web tests. serveConfig prepares StandInServer and the config client and
 * swaps in one config entry; awaitMain drains the main looper until a condition holds or ten
 * seconds pass.
 */
package com.jaltetro.nativeapp.web

import android.os.Looper
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.nativeapp.util.ConfigPlatformHelper
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.UpgradeStandIn
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The config centre of the stand-in server holding [value] under [key], and no value cached by the app yet. */
fun serveConfig(key: String, value: Any) {
    StandInServer.start()
    JoJoConfigClient.init("app-id", "app-secret", false)
    UpgradeStandIn.configs.removeIf { it.configKey == key }
    // After the entry is replaced, ConfigPlatformHelper's private adMap is emptied through
    // reflection, so the helper fetches again and does not reuse an earlier test's value.
    UpgradeStandIn.configs.add(UpgradeStandIn.ConfigEntry(key, value))
    (ConfigPlatformHelper::class.java.getDeclaredField("adMap").apply { isAccessible = true }.get(ConfigPlatformHelper) as MutableMap<*, *>).clear()
}

/**
 * Idles before each check, so work already posted runs before done is first asked. It fails with
 * what in the message after 10 000 ms.
 */
fun awaitMain(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}
