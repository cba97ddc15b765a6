/*
 * Checks that eggOpenCheck is answered from the switches sent by the debug-tools side. The handler
 * is registered by hand and the call is made. Then EggCheckService is bound directly, and
 * sendConfig delivers two entries. eggIsShow must be true because the entry for this app's own
 * package is true, even though another package's entry is false.
 */
package com.jaltetro.bridge

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.cocos.lib.CocosJavascriptJavaBridge
import com.blankj.utilcode.util.Utils
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.lib.info.EggCheckService
import com.ralneza.debugutils.AppSwitchConfig
import com.ralneza.debugutils.IConfigReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EggSwitchHandlerJobsTest {
    @Test
    fun eggOpenCheckAnswersTheDebugToolsAppsSwitch() {
        val app: Application = ApplicationProvider.getApplicationContext()
        Utils.init(app)
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        CocosJavascriptJavaBridge.clear()
        // JoJoCalculateActivity registers it; the whole game host does not run here
        CocosCreateHandler.me()!!.hybrid.registerApi(EggSwitchHandler())
        CocosGame.call("jojo://com.jaltetro.bridge.egg.switch/eggOpenCheck?param=%7B%7D&req_sn=sn_egg")

        // the debug-tools app (asked by broadcast, see EggSwitchTest) binds the check service and sends the switches
        val binder = Robolectric.buildService(EggCheckService::class.java).create().get().onBind(null)
        IConfigReceiver.Stub.asInterface(binder!!).sendConfig(mutableListOf(
            AppSwitchConfig("other.app", false), AppSwitchConfig(app.packageName, true)))
        assertTrue(JSONObject(CocosGame.awaitReply("sn_egg").getString("value")).getJSONObject("data").getBoolean("eggIsShow"))
    }
}
