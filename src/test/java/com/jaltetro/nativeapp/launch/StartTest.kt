/*
 * Runs the app's start with CalculateApp as the Application. splashWithDialog launches
 * SplashActivity with the package's launch intent, idles, and returns the view of the one
 * DialogFragment it shows. Agreeing starts JoJoCalculateActivity and finishes the splash. The game
 * host then keeps BrandAnimFragment until the game calls gameEngineInitialized, after which the
 * game is told OnNativeInitialized and the fragment is gone within 3 s. Disagreeing exits the app
 * without starting anything.
 */
package com.jaltetro.nativeapp.launch

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.cocos.game.JoJoCalculateActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.CalculateApp
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.standin.ShadowAppUtils
import com.jaltetro.standin.StandInServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The start as Android runs it: CalculateApp, the launcher SplashActivity, its privacy dialog, then the game host.
 * Its own sandbox (instrumentedPackages differs), so it starts as a fresh process, without objects other tests set up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalculateApp::class, instrumentedPackages = ["com.jaltetro.nativeapp.launch"])
class StartTest {
    companion object {
        /**
         * Runs once for the class, so both tests share one server.
         */
        @JvmStatic @BeforeClass fun server() { StandInServer.start() }
        @JvmStatic @AfterClass fun stop() = StandInServer.stop()
    }

    @After fun endSensors() = TestApp.endSensors() // the agreed start runs the Sensors SDK; its thread must not outlive the test

    private val main get() = shadowOf(Looper.getMainLooper())

    private fun splashWithDialog(): Pair<SplashActivity, View> {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        main.idle()
        // single() fails if the privacy dialog is missing or if a second dialog fragment is also
        // showing.
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        return splash to dialog.requireView()
    }

    @Test
    fun agreeStartsTheGameWhichIsToldTheAppIsReady() {
        val (splash, dialog) = splashWithDialog()
        // Set one minute (60_000 ms) ahead of now, before the agree tap.
        CacheUtils.abi64TipTimestamp(System.currentTimeMillis() + 60_000) // the ABI tip is snoozed
        dialog.findViewById<View>(R.id.iv_agree).performClick()
        main.idle()
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(JoJoCalculateActivity::class.java.name, started.component!!.className)
        assertTrue(splash.isFinishing)

        // Cleared so the later search for OnNativeInitialized sees only scripts sent after the
        // host opens.
        CocosJavascriptJavaBridge.clear()
        val game = Robolectric.buildActivity(JoJoCalculateActivity::class.java, started).setup().get()
        assertTrue(game.supportFragmentManager.findFragmentByTag("BrandAnimFragment") != null)
        CocosGame.call("jojo://com.jaltetro.bridge.calculate.CalculateGameHandler/gameEngineInitialized?req_sn=s1")
        CocosGame.awaitReply("s1")
        // Three seconds of looper time let the brand animation finish, so its fragment is removed
        // before the check below.
        main.idleFor(Duration.ofSeconds(3))
        assertTrue(CocosJavascriptJavaBridge.scripts().any { it.contains("OnNativeInitialized") })
        assertEquals(null, game.supportFragmentManager.findFragmentByTag("BrandAnimFragment"))
    }

    @Test
    fun disagreeEndsTheApp() {
        val (splash, dialog) = splashWithDialog()
        dialog.findViewById<View>(R.id.tv_disagree_exit).performClick()
        main.idle()
        assertTrue(ShadowAppUtils.hasExited())
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }
}
