/*
 * Shows BrandAnimFragment once the game engine and the device id are ready. It checks that the
 * debug button opens DebugListActivity, and that three seconds later the game has received one
 * OnNativeInitialized script and the fragment has closed. Setup runs in a fixed order, all before
 * the fragment is shown: environment switch, engine-flag reset and script-log clear, then the
 * engine-initialized call and its reply, then the wait for the device id.
 */
package com.jaltetro.nativeapp.feature.launch

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.calculate.CalculateGameHandler
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.nativeapp.feature.main.DebugListActivity
import com.jaltetro.nativeapp.util.DeviceIdSdk
import com.jaltetro.nativeapp.util.cache.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BrandAnimFragmentTest {

    @Test
    fun debugEntryOutsideReleaseThenTheGameIsToldAfterThreeSeconds() {
        val app = TestApp.init()
        val main = shadowOf(Looper.getMainLooper())
        CacheUtils.switchEnvironment(1)
        // Resets the engine-ready flag, so only this test's gameEngineInitialized call can set it.
        CalculateGameHandler.setNotifyCocosInitialized(false)
        CocosJavascriptJavaBridge.clear()
        // the game reports its engine ready; the device id arrives
        CocosCreateHandler.me()!!.hybrid.registerApi(CalculateGameHandler())
        CocosGame.call("jojo://com.jaltetro.bridge.calculate.CalculateGameHandler/gameEngineInitialized?req_sn=b1")
        CocosGame.awaitReply("b1")
        DeviceIdSdk.init(app)
        // The device id arrives asynchronously, so the loop advances the main looper 10 ms at a
        // time until the id is non-empty; the loop has no upper bound.
        while (DeviceIdSdk.getDeviceId().isEmpty()) main.idleFor(Duration.ofMillis(10))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BrandAnimFragment.newInstance().show(activity.supportFragmentManager, "BrandAnimFragment")
        // Gives the fragment a second to show before its debug button is clicked.
        main.idleFor(Duration.ofSeconds(1))
        activity.supportFragmentManager.findFragmentByTag("BrandAnimFragment")!!.requireView()
            .findViewById<View>(com.jaltetro.nativeapp.R.id.bt_debug).performClick()
        assertEquals(DebugListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        main.idleFor(Duration.ofSeconds(3))
        // A count of 1 checks that the notice is sent once and not repeated.
        assertEquals(1, CocosJavascriptJavaBridge.scripts().count { it.contains("OnNativeInitialized") })
        assertNull(activity.supportFragmentManager.findFragmentByTag("BrandAnimFragment"))
    }
}
