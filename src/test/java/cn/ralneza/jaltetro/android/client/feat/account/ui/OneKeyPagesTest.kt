/*
 * Robolectric tests of the one-key pages. Login and phone bind each go through
 * TranslucentActivity, then an ALi page that takes the number set in
 * PhoneNumberAuthHelper.MOBILE_PROPERTY, and the result reaches the shared listener. Other tests
 * cover a tenant authorization prompt that holds the login until the user agrees, and prompt
 * buttons whose HTTP actions carry no params. The last test puts a tablet in a gray group, where a
 * failed carrier check falls back to the mini-program. The mobile and WeChat-installed properties,
 * the tenant prompt and the gray map are process-wide, so tearDown clears all of them before
 * releasing the server.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.BtnActionData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.BtnActionInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.BtnInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity.ALiOneKeyLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity.ALiPhoneBindActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.AuthorizationDialogActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini.MiniProgramLoginActivity
import com.jaltetro.bridge.TestApp
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountMiniProgramScan
import com.jaltetro.standin.accountUiGrays
import com.jaltetro.standin.accountUiTenantPrompt
import com.jaltetro.standin.accountUser
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** One-key login and bind through the carrier gateway (the stand-in with a SIM on mobile data), and what follows. */
@RunWith(RobolectricTestRunner::class)
class OneKeyPagesTest {
    /**
     * JUnit makes a new instance for each test, so each test sees only its own results; the tests
     * assert results.single() to prove there was exactly one callback.
     */
    private val results = mutableListOf<AccountResultCode>()
    private val listener: (AccountResultCode) -> Unit = { results.add(it) }

    @After
    fun tearDown() {
        // System properties outlive the test; a mobile left set here would give the next test a
        // SIM on mobile data.
        System.clearProperty(PhoneNumberAuthHelper.MOBILE_PROPERTY)
        System.clearProperty(StandInWXAPI.INSTALLED_PROPERTY)
        accountUiTenantPrompt = null
        accountUiGrays.clear()
        releaseServer()
    }

    /** The game's one-key login: the translucent page checks the carrier, then the one-key page signs in. */
    private fun oneKeyLogin(mobile: String): ALiOneKeyLoginActivity {
        // The number is set first so that the carrier check run by the pages sees a SIM with this
        // number.
        System.setProperty(PhoneNumberAuthHelper.MOBILE_PROPERTY, mobile)
        initAccountUi(needOneKey = true)
        val host = hostActivity()
        AccountManager.me.showOneKeyLoginActivity(host, accountConfiguration(), listener)
        openNext(host, TranslucentActivity::class.java)
        // The one-key page is returned so that callers can wait for the pages it opens, as the
        // authorization test does.
        return awaitNext(host, ALiOneKeyLoginActivity::class.java)
    }

    @Test
    fun oneKeyLoginSignsInTheSimsNumber() {
        oneKeyLogin("13800000041")
        awaitMain { results.isNotEmpty() }

        assertEquals(Status.Success, results.single().status)
        assertEquals(CredentialType.OneKey, results.single().credentialType)
        // pureMobile is the bare number, and it must match the SIM number passed to oneKeyLogin.
        assertEquals("13800000041", UserInfoProviderProtocol.getUserPackInfo().userInfo?.pureMobile)
    }

    @Test
    fun aTenantsAuthorizationPromptHoldsTheLoginUntilTheUserAgrees() {
        // Set before the login so that the sign-in answer carries a tenant prompt with this title.
        accountUiTenantPrompt = "家长授权"
        val page = oneKeyLogin("13800000042")
        awaitNext(page, AuthorizationDialogActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("家长授权", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // While the dialog is up, the listener has had nothing: the login is held.
        assertTrue(results.isEmpty())

        // btn_right is the agree button; only after it is clicked does the login finish with one
        // success.
        dialog.findViewById<View>(R.id.btn_right).performClick()
        awaitMain { results.isNotEmpty() }
        assertEquals(Status.Success, results.single().status)
    }

    @Test
    fun aPromptButtonsRequestsWithoutParamsAreSent() {
        initAccountUi()
        // Builds an http action for the given method, with path /api/prompt/<method> and null
        // params.
        val action = { method: String -> BtnActionInfo("http", BtnActionData(method, "/api/prompt/$method", null)) }
        BtnActionHandler.handleBtnClickNoResult(BtnInfo("同意", null, mutableListOf(action("GET"), action("POST"))))
        // Both the GET and the POST must reach the server even though neither has params.
        awaitMain { listOf("GET", "POST").all { StandInServer.calls("/api/prompt/$it").isNotEmpty() } }
    }

    @Test
    fun bindingThePhoneOnTheAccountPageTakesTheSimsNumber() {
        System.setProperty(PhoneNumberAuthHelper.MOBILE_PROPERTY, "13800000043")
        initAccountUi(needOneKey = true)
        val user = signedInUser()
        // Row 0 of the account manager list is the phone row, which leads through the carrier
        // check to the bind page.
        val (manager, rows) = openAccountManager(listener)
        rows.getChildAt(0).performClick()
        openNext(manager, TranslucentActivity::class.java)
        awaitNext(manager, ALiPhoneBindActivity::class.java)
        awaitMain { results.isNotEmpty() }

        assertEquals(Status.Success, results.single().status)
        assertEquals(OperateType.Bind, results.single().operateType)
        // The signed-in user's mobile now holds the SIM number, so the bind went through.
        assertEquals("13800000043", user.mobile)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun withoutCarrierNetworkATabletInTheGrayGroupGetsTheNumberThroughTheMiniProgram() {
        // Puts this device in gray group 2 for key XT0169. No MOBILE_PROPERTY is set, so the
        // carrier check fails and, on this sw600dp screen, the mini-program page opens instead.
        accountUiGrays["XT0169"] = 2
        initAccountUi(needOneKey = true, miniProgramLogin = true)
        TestApp.installWeChat()
        // SENT is shared, so it is emptied to make the later check see only this test's launch
        // request.
        StandInWXAPI.SENT.clear()
        val host = hostActivity()
        AccountManager.me.showOneKeyLoginActivity(host, accountConfiguration(), listener)
        val translucent = openNext(host, TranslucentActivity::class.java)

        val page = awaitNext(translucent, MiniProgramLoginActivity::class.java)
        // The agreement box is ticked first so that the button click goes on to launch the
        // mini-program.
        page.findViewById<CompoundButton>(R.id.privacyAgreementCheckBox).isChecked = true
        page.findViewById<View>(R.id.oneKeyLoginButton).performClick()
        // The mini-program opens in WeChat; the page polls until the user confirms there.
        awaitMain { StandInWXAPI.SENT.any { it is WXLaunchMiniProgram.Req } }
        // Confirms the code on the server, after which the page's polling yields one success.
        assertTrue(accountMiniProgramScan())
        awaitMain { results.isNotEmpty() }

        assertEquals(Status.Success, results.single().status)
        assertEquals("微信用户", accountUser(UserInfoProviderProtocol.getUserPackInfo().authInfo?.authToken)?.weChat)
    }
}
