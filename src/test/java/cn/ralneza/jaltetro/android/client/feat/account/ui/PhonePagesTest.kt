/*
 * Robolectric tests of the phone pages reached from a signed-in account: the area-code picker,
 * unbind, the two-step change of number, and a wrong code on the check of the old number. Others
 * cover the no-SMS helper that offers the bound WeChat, and the human check that comes before a
 * further code. Most tests open a WebViewActivity and follow a ralneza-router link to reach the
 * native page. They then enter a code the StandInServer issued through receiveSmsCode and wait for
 * exactly one result in the listener. setUp starts the UI without one-key and clears the human
 * check state; tearDown restores the device's bind mark.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralneza.jaltetro.android.client.feat.account.HumanVerificationInteraction
import cn.ralneza.jaltetro.android.client.feat.account.VerificationCodeDialog
import cn.ralneza.jaltetro.android.client.feat.account.VerificationCodeWebView
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.PhoneBindType
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.ChangePhoneActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.PhoneCheckActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.area.NationalCodeActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.helper.ReceiveCodeFailedHelperActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.PhoneLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.unbind.PhoneUnbindActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.check.WechatCheckActivity
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountSmsCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The phone pages: area codes, unbind, change (with the check of the old number), the no-SMS helper, the human check. */
@RunWith(RobolectricTestRunner::class)
class PhonePagesTest {
    private val results = mutableListOf<AccountResultCode>()
    private val listener: (AccountResultCode) -> Unit = { results.add(it) }

    @Before
    fun setUp() {
        initAccountUi(needOneKey = false)
        // Cleared each time so that no test starts with human check state left by another.
        HumanVerificationInteraction.clear()
    }

    @After
    fun tearDown() {
        // Unbinding marks the device "no phone" (next login: WeChat first); the SDK keeps the mark for the process.
        UserInfoProviderProtocol.markingDeviceBindMobile(true)
        releaseServer()
    }

    @Test
    fun anAreaCodePickedFromTheListReachesThePhoneLoginPage() {
        val host = hostActivity()
        AccountManager.me.showPhoneLoginActivity(host, accountConfiguration())
        val login = openNext(host, PhoneLoginActivity::class.java)
        login.findViewById<TextView>(R.id.account_national_code_text_view).performClick()

        val picker = openNext(login, NationalCodeActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.account_recycler_view)
        // The area list fills in asynchronously; the StandInServer's list gives two rows, one of
        // them +852.
        awaitMain { list.childCount == 2 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.account_national_area_code_text_view).text.toString() == "+852" }
            .performClick()
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed to the login page by hand.
        shadowOf(login).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        assertEquals("+852", login.findViewById<TextView>(R.id.account_national_code_text_view).text.toString())
    }

    @Test
    fun unbindingThePhoneTakesTheCodeSentToIt() {
        val user = signedInUser(mobile = "13800000021")
        val (manager, rows) = openAccountManager(listener)
        // Row 0 is the phone row; it opens the account web page, not a native page.
        rows.getChildAt(0).performClick()
        val web = openNext(manager, WebViewActivity::class.java)
        // The web page's router link is what opens the native unbind page.
        followRouterLink(web, "ralneza-router://cn.ralneza.jaltetro/account/unbindPhone")

        val page = openNext(web, PhoneUnbindActivity::class.java)
        // Requests a code for the bound number and enters the one the server issued for it.
        receiveSmsCode(page.findViewById(R.id.account_verify_code_button), page.findViewById(R.id.account_verify_code_edit_text), "13800000021")
        page.findViewById<View>(R.id.account_unbind_button).performClick()
        awaitMain { results.isNotEmpty() }

        assertEquals(Status.Success, results.single().status)
        assertEquals(OperateType.UnBind, results.single().operateType)
        // Unbinding clears the mobile on the signed-in user object.
        assertNull(user.mobile)
        // The device mark is written after the result arrives, so the test waits for it rather
        // than asserting it at once.
        awaitMain { AccountCoreManager.me.getDeviceMarkInfo().phoneBindType == PhoneBindType.UNBIND }
    }

    @Test
    fun changingThePhoneChecksTheOldNumberThenTakesTheNewOne() {
        val user = signedInUser(mobile = "13800000022")
        val host = hostActivity()
        AccountManager.me.showChangePhoneActivity(host, listener)
        val web = openNext(host, WebViewActivity::class.java)
        followRouterLink(web, "ralneza-router://cn.ralneza.jaltetro/account/changePhone")

        // The old number's code: six digits are checked at once, and the change page follows.
        val check = openNext(web, PhoneCheckActivity::class.java)
        // Once a correct code is entered, the check page starts the change page by itself, with no
        // button press.
        receiveSmsCode(check.findViewById(R.id.account_verify_code_button), check.findViewById(R.id.account_verify_code_edit_text), "13800000022")
        val change = awaitNext(check, ChangePhoneActivity::class.java)

        // The new number needs its own code before the confirm button can change it.
        change.findViewById<EditText>(R.id.account_phone_edit_text).setText("13800000023")
        receiveSmsCode(change.findViewById(R.id.account_verify_code_button), change.findViewById(R.id.account_verify_code_edit_text), "13800000023")
        change.findViewById<View>(R.id.account_confirm_change_button).performClick()
        awaitMain { results.isNotEmpty() }

        assertEquals(Status.Success, results.single().status)
        assertEquals(OperateType.Modify, results.single().operateType)
        assertEquals(CredentialType.Phone, results.single().credentialType)
        assertEquals("13800000023", user.mobile)
    }

    @Test
    fun aWrongCodeOnThePhoneCheckGoesNoFurther() {
        signedInUser(mobile = "13800000025")
        val host = hostActivity()
        AccountManager.me.showChangePhoneActivity(host, listener)
        val web = openNext(host, WebViewActivity::class.java)
        followRouterLink(web, "ralneza-router://cn.ralneza.jaltetro/account/changePhone")
        val check = openNext(web, PhoneCheckActivity::class.java)
        // The click sends a code, and the disabled button shows that the countdown has started.
        val button = check.findViewById<View>(R.id.account_verify_code_button).apply { performClick() }
        awaitMain { accountSmsCode("13800000025") != null && !button.isEnabled }

        // Derives a code that always differs from the issued six-digit one. 123456 gives 123457,
        // and 999999 wraps to 1, padded to 111111. A code with leading zeros such as 000041 gives
        // 42, padded to 111142.
        val wrong = (accountSmsCode("13800000025")!!.toInt() % 999999 + 1).toString().padStart(6, '1')
        check.findViewById<EditText>(R.id.account_verify_code_edit_text).setText(wrong)
        // Waits until the server has seen the check of this wrong code and the loading dialog is
        // gone, so the assertions below run after the answer was handled.
        awaitMain {
            StandInServer.calls("/api/user-center/code/verifyCodeByToken").any { it.query["verifyCode"] == wrong } &&
                check.supportFragmentManager.fragments.none { it is CommonLoadingDialog }
        }

        // The check page stays open, starts nothing and reports nothing.
        assertFalse(check.isFinishing)
        assertNull(shadowOf(check).peekNextStartedActivity())
        assertTrue(results.isEmpty())
    }

    @Test
    fun withNoSmsTheHelperOffersTheBoundWeChatAsTheCheck() {
        // Only a WeChat binding is given, so the helper has WeChat to offer as the check.
        signedInUser(weChat = "微信用户")
        val host = hostActivity()
        AccountManager.me.showReceiveCodeFailedHelper(host, accountConfiguration())
        val helper = openNext(host, ReceiveCodeFailedHelperActivity::class.java)
        // The jump area becomes visible only after the helper has loaded the account, so the test
        // waits for it.
        awaitMain { helper.findViewById<View>(R.id.account_jump_view_parent).visibility == View.VISIBLE }

        val jump = helper.findViewById<TextView>(R.id.account_jump_view)
        (jump.text as Spanned).getSpans(0, jump.text.length, ClickableSpan::class.java).single().onClick(jump)
        openNext(helper, WechatCheckActivity::class.java)
    }

    @Test
    fun theHumanCheckPagesAnswerSendsTheCodeWithItsTicket() {
        // A code was sent on this device today: the next one goes through the human check page first.
        VerificationCodeDialog.addShowCount()
        val host = hostActivity()
        AccountManager.me.showChangePhone(host, accountConfiguration())
        val page = openNext(host, ChangePhoneActivity::class.java)
        page.findViewById<EditText>(R.id.account_phone_edit_text).setText("13800000024")
        page.findViewById<View>(R.id.account_verify_code_button).performClick()
        // The dialog's view exists once the dialog is shown, and up to then no code has gone out.
        awaitMain { page.supportFragmentManager.findFragmentByTag("VerificationCodeDialog")?.view != null }
        assertNull(accountSmsCode("13800000024"))

        val dialog = page.supportFragmentManager.findFragmentByTag("VerificationCodeDialog")!!
        val web = dialog.requireView().findViewById<VerificationCodeWebView>(R.id.webView)
        // Calls the page's humanVerificationResult with status 0 and an otherParams JSON string
        // holding the ticket t-42.
        pageCalls(web, "humanVerificationResult", mapOf("status" to 0, "otherParams" to """{"ticket":"t-42"}"""))
        // The code is sent only after this answer, and the button's countdown then starts.
        awaitMain { accountSmsCode("13800000024") != null && !page.findViewById<View>(R.id.account_verify_code_button).isEnabled }

        // The ticket from otherParams is forwarded in the JSON body of the last sendCode/v3
        // request.
        assertEquals("t-42", StandInServer.calls("/api/user-center/code/sendCode/v3").last().json().get("ticket").asString)
    }
}
