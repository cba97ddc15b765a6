package com.jaltetro.bridge.calculate

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.nativeapp.AppPrivacyAgreement
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountSmsCode
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Its own sandbox (instrumentedPackages differs, as in StartTest): a fresh process, without the account SDK other tests set up. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.jaltetro.nativeapp.launch"])
class GameAccountHandlerTest {
    companion object {
        @JvmStatic
        @AfterClass
        fun stopServer() = StandInServer.stop()
    }

    private val api = "com.jaltetro.bridge.login.GameAccountHandler"
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // as the app's start does
        Utils.init(app)
        MMKV.initialize(app)
        AppPrivacyAgreement.init(app) {}
        StandInServer.start()
        CocosJavascriptJavaBridge.clear()
        CocosCreateHandler.me()!!.hybrid.registerApi(GameAccountHandlerProxy())
    }

    private fun call(endpoint: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode("{}")}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    private fun isLogged(reqSn: String) = call("isLogged", reqSn).getJSONObject("data").getBoolean("isLogged")

    /** Waits for [value] while the main looper runs. */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Starts the page the app asked for, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun openStartedPage(): Activity {
        val intent: Intent = await { shadowOf(app).nextStartedActivity }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun initIsLoggedAndLogout() {
        assertEquals(200, call("initAccountManager", "sn_init").getInt("code"))
        assertFalse(isLogged("sn_logged0"))
        assertFalse(call("logout", "sn_logout").getJSONObject("data").getBoolean("isLogged"))
        assertEquals(0, call("getUserInfo", "sn_user").getJSONObject("data").length())
    }
}
