package com.jaltetro.bridge.calculate

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.nativeapp.AppPrivacyAgreement
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountSmsCode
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

/**
 * Its own sandbox (instrumentedPackages names only this class; no other test's config matches), so it starts as a
 * fresh process: AccountSdk inits once per process, and in a sandbox shared with StartTest it stayed bound to that
 * test's Application, whose activities the SDK follows (the translucent page then never went on to phone login).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.jaltetro.bridge.calculate.GameAccountHandlerTest"])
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
        TestApp.init()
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

    @Test
    fun phoneLoginFromShowLoginUiReachesTheGameOnceAndLogoutClearsIt() {
        assertEquals(200, call("initAccountManager", "sn_init").getInt("code"))
        assertFalse(isLogged("sn_logged0"))

        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        CocosGame.call("jojo://$api/showLoginUI?param=${Uri.encode("{\"orientation\":1}")}&req_sn=sn_login")
        TestApp.openStartedPage() // the SDK's translucent page: no one-key login here, so it goes on to the phone login page
        val page = TestApp.openStartedPage()
        page.findViewById<EditText>(R.id.account_phone_edit_text).setText("13900000001")
        page.findViewById<CheckBox>(R.id.account_privacy_agreement_check_box).isChecked = true
        page.findViewById<android.view.View>(R.id.account_verify_code_button).performClick()
        val code = TestApp.await { accountSmsCode("13900000001") }
        page.findViewById<EditText>(R.id.account_verify_code_edit_text).setText(code)

        val login = JSONObject(CocosGame.awaitReply("sn_login").getString("value")).getJSONObject("data")
        assertTrue(login.getBoolean("isSuccess"))
        assertTrue(login.getString("ucToken").isNotEmpty())
        assertTrue(isLogged("sn_logged1"))
        val user = call("getUserInfo", "sn_user").getJSONObject("data")
        assertEquals("13900000001", user.getJSONObject("userInfo").getString("pureMobile"))
        // The account manager shows the signed-in user's phone bound: the app's client sends that user's token.
        call("showAccountManager", "sn_manager")
        val rows = TestApp.openStartedPage().findViewById<LinearLayout>(R.id.account_linear_layout)
        val phone = TestApp.await { rows.getChildAt(0) }
        assertEquals("139****0001 解绑", "${phone.findViewById<TextView>(R.id.tv_sub_title).text} ${phone.findViewById<TextView>(R.id.tv_credential).text}")

        assertFalse(call("logout", "sn_logout").getJSONObject("data").getBoolean("isLogged"))
        assertFalse(isLogged("sn_logged2"))
        assertEquals(0, call("getUserInfo", "sn_user2").getJSONObject("data").length())
        assertEquals(1, CocosGame.replies("sn_login").size)
    }
}
