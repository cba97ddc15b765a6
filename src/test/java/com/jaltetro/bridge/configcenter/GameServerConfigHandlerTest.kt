package com.jaltetro.bridge.configcenter

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.biz.config_center.R
import com.jaltetro.biz.upgrade.AppUpgrade
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.standin.FileHost
import com.jaltetro.standin.StandInServer
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import org.json.JSONObject
import com.jaltetro.standin.UpgradeStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class GameServerConfigHandlerTest {
    private val api = "com.jaltetro.bridge.configcenter.GameServerConfigHandler"

    @Before
    fun setUp() {
        // Setup runs in a fixed order: server, then a cleared bridge, then the config client, and
        // only then the handler, so the client exists before the handler that reads configs is
        // registered.
        TestApp.server()
        CocosJavascriptJavaBridge.clear()
        JoJoConfigClient.init("app-id", "app-secret", false)
        CocosCreateHandler.me()!!.hybrid.registerApi(GameServerConfigHandler())
    }

    @After
    fun tearDown() {
        // Releases are added per test, and clearing them keeps one test's release out of the next
        // test's version check.
        UpgradeStandIn.releases.clear()
        StandInServer.stop()
    }

    /**
     * Uri.encode lets the braces and quotes of the param JSON survive in the query. The reply's
     * value field is itself a JSON string, hence the second parse. Example:
     * call("checkVersionUpdate", "{}", "sn_ver") sends
     * checkVersionUpdate?param=%7B%7D&req_sn=sn_ver.
     */
    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun configIsAnsweredForTheGamesDimensions() {
        // The same key is asked twice with only dimensionDict.grade changed, so a handler that
        // ignored the dimensions would give both replies the same title.
        val grade3 = call("getConfigInfoWithKey", """{"configKey":"GameHomeNotice","dimensionDict":{"grade":"3"}}""", "sn_g3")
        assertEquals(200, grade3.getInt("code"))
        assertEquals("Grade 3 practice", grade3.getJSONObject("data").getJSONObject("configValue").getString("title"))
        val other = call("getConfigInfoWithKey", """{"configKey":"GameHomeNotice","dimensionDict":{"grade":"5"}}""", "sn_g5")
        assertEquals("Daily practice", other.getJSONObject("data").getJSONObject("configValue").getString("title"))
    }

    @Test
    fun unknownKeyIsAnErrorToTheGame() {
        // An unknown configKey is not an empty success: the reply's message names the key in
        // quotes.
        val reply = call("getConfigInfoWithKey", """{"configKey":"NoSuchKey"}""", "sn_none")
        assertEquals("no config for key 'NoSuchKey'", reply.getString("message"))
    }

    @Test
    fun versionCheckWithoutV2IsAnsweredByTheConfigCentre() {
        // A second handler built with enableUpdateV2 = false is registered after the one from
        // setUp, and the assertions expect this one to answer.
        CocosCreateHandler.me()!!.hybrid.registerApi(GameServerConfigHandler(enableUpdateV2 = false))
        // The release the check should find. forceUpdate = true is expected to come back as
        // updateType 1, and the package URL is FileHost.baseUrl plus /files/ plus packageFile.
        UpgradeStandIn.releases += UpgradeStandIn.Release(
            version = "4.47.0", code = 1477, message = "Faster practice", forceUpdate = true, packageFile = "jojo-4.47.0.apk")
        val data = call("checkVersionUpdate", "{}", "sn_ver").getJSONObject("data")
        assertEquals("4.47.0", data.getString("name"))
        assertEquals("${FileHost.baseUrl}/files/jojo-4.47.0.apk", data.getString("url"))
        assertEquals(1, data.getInt("updateType"))
    }

    @Test
    fun versionCheckV2DownloadsThePackageThroughAriaAndInstallsIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // MMKV is initialised, and filesDir is given 1_000_000 total, free and available blocks,
        // so any free-space check on it finds room for the 50_000-byte package.
        MMKV.initialize(app)
        ShadowStatFs.registerStats(app.filesDir, 1_000_000, 1_000_000, 1_000_000)
        // The package bytes, served under the file name that the release points to.
        UpgradeStandIn.files["jojo-4.48.0.apk"] = ByteArray(50_000) { (it % 251).toByte() }
        UpgradeStandIn.releases += UpgradeStandIn.Release(
            version = "4.48.0", code = 1480, message = "New games", packageFile = "jojo-4.48.0.apk")
        CacheUtils.setNotAppInstallFirstCheckNewVersion()
        // AppUpgrade gets its own OkHttpClient before the game asks. An activity is built so the
        // upgrade dialog has a fragment manager to appear in.
        AppUpgrade.init(app, "standin", OkHttpClient())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        // The call is sent without call(), since this test waits for the dialog tagged
        // UpgradeDialogFragment rather than for a reply.
        CocosGame.call("jojo://$api/checkVersionUpdate?param=%7B%7D&req_sn=sn_v2")
        val dialog = TestApp.await(8_000) { activity.supportFragmentManager.findFragmentByTag("UpgradeDialogFragment") as DialogFragment? }
        // Pressing btSure accepts the upgrade, and the download has to finish before an install
        // activity is started.
        dialog.requireDialog().findViewById<View>(R.id.btSure).performClick()

        // nextStartedActivity stays null until something is started, so awaiting it also waits for
        // the download. The install must be an ACTION_VIEW whose data ends with the package's file
        // name.
        val install = TestApp.await(8_000) { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("jojo-4.48.0.apk", install.data!!.lastPathSegment)
    }
}
