/*
 * Drives the WeChat account pages under Robolectric, starting from the AccountManager entry points
 * or from the account page's rows, and follows each flow to the result it reports. Every flow
 * reports to one listener that appends to results, so each test checks that exactly one
 * AccountResultCode arrived and then checks the server's user record. Tests that press a
 * WeChat-app button call TestApp.installWeChat first and then weChatAnswers. The QR tests skip the
 * install and instead wait for the QR bitmap and a new signature request. setUp prepares the
 * account UI, and tearDown clears the WeChat property and releases the server, so no test leaks
 * into the next.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.HumanVerificationInteraction
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.ChangePhoneActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.PhoneCheckActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.bind.WechatBindActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.bind.WechatScanQrBindDialogFragment
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.change.ChangeWechatActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.check.WechatCheckActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.login.WeChatLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.login.WechatScanQrLoginDialogFragment
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.unbind.WeChatUnbindActivity
import com.jaltetro.bridge.TestApp
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountUser
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The WeChat pages: app login and QR login, bind (app and QR), unbind, change, check. */
@RunWith(RobolectricTestRunner::class)
class WeChatPagesTest {
    /**
     * Holds every result the flows report, in order; the tests expect a single entry once
     * awaitMain sees the list non-empty.
     */
    private val results = mutableListOf<AccountResultCode>()
    private val listener: (AccountResultCode) -> Unit = { results.add(it) }

    @Before
    fun setUp() {
        // Runs before every test, so each test starts with its account UI set up and its
        // human-verification state cleared.
        initAccountUi(needOneKey = false)
        HumanVerificationInteraction.clear()
    }

    @After
    fun tearDown() {
        // System properties live for the whole JVM, so a value set during this test is removed
        // here rather than carried into the next one.
        System.clearProperty(StandInWXAPI.INSTALLED_PROPERTY)
        releaseServer()
    }

    /**
     * Opens the WeChat login page through AccountManager from the Intent the host started, and
     * returns it with the privacy-agreement box ticked, which is the state every login test starts
     * from.
     */
    private fun openWeChatLogin(): WeChatLoginActivity {
        val host = hostActivity()
        AccountManager.me.showWeChatLoginActivity(host, accountConfiguration(), listener)
        return openNext(host, WeChatLoginActivity::class.java).apply {
            findViewById<CompoundButton>(R.id.privacyAgreementCheckBox).isChecked = true
        }
    }

    /** The QR image of [tag]'s dialog once WeChat's QR code (signed by the server) has arrived in it. */
    private fun awaitQrCode(page: FragmentActivity, tag: String) {
        // Showing a DialogFragment commits asynchronously, so the fragment is looked up by tag
        // until its view exists; requireView below would throw before that.
        awaitMain { page.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val qr = (page.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<ImageView>(R.id.qrImage)
        // The ImageView holds a BitmapDrawable only once the QR code has been drawn into it, and
        // that is what this wait detects.
        awaitMain { qr.drawable is BitmapDrawable }
        // At least one getSdkSignature call must have been recorded since signaturesBefore was
        // taken, which ties the QR code on screen to a server signature.
        assertTrue(StandInServer.calls("/api/user-center/wechatApp/getSdkSignature").size > signaturesBefore)
    }

    /**
     * Counts the getSdkSignature calls the server had recorded before the test acted; tests that
     * use awaitQrCode set it first, and if it stays at 0 the check only needs one call in total.
     */
    private var signaturesBefore = 0

    @Test
    fun weChatAppLoginSignsInWithTheCodeWeChatSendsBack() {
        TestApp.installWeChat()
        val page = openWeChatLogin()
        page.findViewById<View>(R.id.weChatLoginButton).performClick()
        // weChatAnswers feeds in WeChat's reply to the button press, and the result is awaited
        // only after it.
        weChatAnswers()
        awaitMain { results.isNotEmpty() }

        assertEquals(Status.Success, results.single().status)
        assertEquals(CredentialType.WeChat, results.single().credentialType)
        // The auth token now stored for the signed-in user is looked up on the server, and that
        // user record must carry the WeChat nickname.
        assertEquals("微信用户", accountUser(UserInfoProviderProtocol.getUserPackInfo().authInfo?.authToken)?.weChat)
    }

    @Test
    fun qrLoginShowsWeChatsCodeAndSignsInNobodyUntilItIsScanned() {
        signaturesBefore = StandInServer.calls("/api/user-center/wechatApp/getSdkSignature").size
        val page = openWeChatLogin()
        page.findViewById<View>(R.id.weChatScanCodeButton).performClick()

        // The login page's QR dialog is found under this tag, and it must be the login variant of
        // the dialog.
        awaitQrCode(page, "ChangeWechat:Dialog:WechatScanQr")
        assertTrue(page.supportFragmentManager.findFragmentByTag("ChangeWechat:Dialog:WechatScanQr") is WechatScanQrLoginDialogFragment)
        // Nothing was scanned, so no result may have been reported yet.
        assertTrue(results.isEmpty())
    }

    @Test
    fun bindingWeChatOnTheAccountPageBindsItOnTheServer() {
        TestApp.installWeChat()
        val user = signedInUser()
        val (manager, rows) = openAccountManager(listener)
        // This is the second row of the account page; for a user with no WeChat it opens
        // WechatBindActivity, while for a user with WeChat bound the same row opens a
        // WebViewActivity.
        rows.getChildAt(1).performClick()
        val page = openNext(manager, WechatBindActivity::class.java)
        page.findViewById<View>(R.id.bindWechatBtn).performClick()
        weChatAnswers()
        awaitMain { results.isNotEmpty() }

        assertEquals(Status.Success, results.single().status)
        assertEquals(OperateType.Bind, results.single().operateType)
        // user is the server record that signedInUser returned, so the nickname on it shows that
        // the bind reached the server.
        assertEquals("微信用户", user.weChat)
    }

    @Test
    fun withoutWeChatInstalledBindingOffersTheQrCode() {
        signaturesBefore = StandInServer.calls("/api/user-center/wechatApp/getSdkSignature").size
        val user = signedInUser()
        val host = hostActivity()
        AccountManager.me.showWeChatBindActivity(host, accountConfiguration(), listener)
        // The bind page is built from the Intent the host started, and the controller is kept so
        // the page can be recreated below.
        val bind = Robolectric.buildActivity(WechatBindActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val page = bind.get()
        page.findViewById<View>(R.id.bindWechatBtn).performClick()

        awaitQrCode(page, "Bind:Dialog:WechatScanQr")
        assertTrue(page.supportFragmentManager.findFragmentByTag("Bind:Dialog:WechatScanQr") is WechatScanQrBindDialogFragment)
        // The QR code is only shown and never scanned, so the server record still has no WeChat.
        assertNull(user.weChat)
        // a rotation re-creates the page: the dialog's copy, without its mode and listener, closes
        bind.recreate()
        // Idling the main looper lets the dialog's dismissal run before the fragment manager is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(bind.get().supportFragmentManager.findFragmentByTag("Bind:Dialog:WechatScanQr"))
    }

    @Test
    fun unbindingWeChatChecksThePhoneFirst() {
        // The SMS check below must receive a code for this same phone number.
        val user = signedInUser("13800000031", "微信用户")
        val (manager, rows) = openAccountManager(listener)
        rows.getChildAt(1).performClick()
        val web = openNext(manager, WebViewActivity::class.java)
        // The web page's router link starts the native unbind flow, and that flow begins with a
        // phone check.
        followRouterLink(web, "ralneza-router://cn.ralneza.jaltetro/account/unbindWechat")

        val check = openNext(web, PhoneCheckActivity::class.java)
        receiveSmsCode(check.findViewById(R.id.account_verify_code_button), check.findViewById(R.id.account_verify_code_edit_text), "13800000031")
        // awaitNext is used here because the unbind page opens only after the SMS code has been
        // verified.
        val page = awaitNext(check, WeChatUnbindActivity::class.java)
        page.findViewById<View>(R.id.unbindButton).performClick()
        awaitMain { results.isNotEmpty() }

        assertEquals(Status.Success, results.single().status)
        assertEquals(OperateType.UnBind, results.single().operateType)
        assertNull(user.weChat)
    }

    @Test
    fun changingWeChatChecksThePhoneThenTakesTheNewWeChat() {
        TestApp.installWeChat()
        val user = signedInUser("13800000032", "微信用户")
        val host = hostActivity()
        // The change flow takes no account configuration, and it opens through a WebViewActivity
        // first.
        AccountManager.me.showChangeWechatActivity(host, listener)
        val web = openNext(host, WebViewActivity::class.java)
        followRouterLink(web, "ralneza-router://cn.ralneza.jaltetro/account/changeWechat")

        val check = openNext(web, PhoneCheckActivity::class.java)
        receiveSmsCode(check.findViewById(R.id.account_verify_code_button), check.findViewById(R.id.account_verify_code_edit_text), "13800000032")
        val page = awaitNext(check, ChangeWechatActivity::class.java)
        page.findViewById<View>(R.id.weChatAuthButton).performClick()
        weChatAnswers()
        awaitMain { results.isNotEmpty() }

        assertEquals(Status.Success, results.single().status)
        assertEquals(OperateType.Modify, results.single().operateType)
        // The account now holds a different WeChat from the one it started with.
        assertNotEquals("微信用户", user.weChat)
        // A changed sign-in credential signs the user out.
        assertFalse(AccountCoreManager.me.isLogin())
    }

    @Test
    fun theBoundWeChatProvesTheUserAndOpensTheChangePhonePage() {
        TestApp.installWeChat()
        signedInUser(weChat = "微信用户")
        val host = hostActivity()
        // No listener is passed, so the only outcome this test checks is that ChangePhoneActivity
        // opens.
        AccountManager.me.showWeChatCheckActivity(host, accountConfiguration())
        val page = openNext(host, WechatCheckActivity::class.java)
        page.findViewById<View>(R.id.bindWechatBtn).performClick()
        weChatAnswers()

        awaitNext(page, ChangePhoneActivity::class.java)
    }
}
