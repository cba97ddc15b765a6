package com.jaltetro.bridge.upgrade

import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.upgrade.AppUpgrade
import com.jaltetro.biz.upgrade.service.UpgradeForegroundService
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.lib.upgrade.R
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.UpgradeStandIn
import java.io.File
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class GameUpgradeHandlerTest {

    @After
    fun tearDown() {
        UpgradeStandIn.releases.clear()
        StandInServer.stop()
    }

    @Test
    fun patchWhoseMd5DoesNotMatchIsReportedToTheGame() {
        val app = TestApp.init()
        StandInServer.start()
        CocosJavascriptJavaBridge.clear()
        // The installed package is Robolectric's resource package; the host reports no free space unless told.
        val installed = File(app.packageCodePath)
        // Without registered stats the data directory reports no free space, and the upgrade could
        // not get past a space check.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        // The package and patch bytes are fixed fill patterns. Only their presence on the server
        // and the patch's digest matter here.
        UpgradeStandIn.files["jojo-4.47.0.apk"] = ByteArray(6000) { (it % 89).toByte() }
        UpgradeStandIn.files["jojo-4.47.0.patch"] = ByteArray(900) { (it % 7).toByte() }
        UpgradeStandIn.releases += UpgradeStandIn.Release(
            version = "4.47.0", code = 1477, message = "Faster practice", packageFile = "jojo-4.47.0.apk",
            patches = mapOf(UpgradeStandIn.md5(installed.readBytes()) to "jojo-4.47.0.patch"),
            declaredPatchMd5 = "0123456789ABCDEF0123456789ABCDEF",
        )
        CacheUtils.setNotAppInstallFirstCheckNewVersion()
        AppUpgrade.init(app, "standin", OkHttpClient())
        // A started FragmentActivity gives the upgrade dialog a host to be shown in.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CocosCreateHandler.me()!!.hybrid.registerApi(GameUpgradeHandler())

        CocosGame.call("jojo://com.jaltetro.bridge.upgrade.UpgradeHandler/checkVersionUpdate?param=%7B%7D&req_sn=sn_up")
        val end = System.currentTimeMillis() + 15_000
        // The check posts its dialog to the main looper, which is idled every round so those posts
        // run. The loop gives up after 15 seconds, and the cast below then fails.
        while (activity.supportFragmentManager.findFragmentByTag("UpgradeDialogFragment") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val dialog = activity.supportFragmentManager.findFragmentByTag("UpgradeDialogFragment") as DialogFragment
        dialog.requireDialog().findViewById<View>(R.id.btSure).performClick()
        // Robolectric only records started services, so the service requested by the confirm
        // button is built from that record and started by hand.
        Robolectric.buildService(UpgradeForegroundService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        // The reply to sn_up arrives only after the download and patch step, which is why this
        // wait is 20 seconds.
        val reply = JSONObject(CocosGame.awaitReply("sn_up", 20_000).getString("value"))
        assertEquals(app.getString(R.string.upgrade_diff_patch_fail), reply.getString("message"))
        // Shows that the patch was actually downloaded, so the failure did not happen before the
        // download.
        assertTrue(StandInServer.calls("/files/jojo-4.47.0.patch").isNotEmpty())
    }
}
