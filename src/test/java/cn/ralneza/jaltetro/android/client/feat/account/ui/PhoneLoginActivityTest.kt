/*
 * Robolectric tests of PhoneLoginActivity, opened through showPhoneLoginActivity. They check the
 * +86 default, that a short number is refused before any dialog, and that a code request with the
 * agreement unticked waits for the user to agree. That last test runs in a fresh process with the
 * app's privacy agreement and prompt layout. setUp gives every test an AccountManager pointed at a
 * local base URL, with one-key, WeChat and mini-program off and an image loader that loads
 * nothing. openPhoneLogin then captures the started intent and builds the page from it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.PhoneLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.config.AccountUiConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.AppPrivacyAgreement
import com.jaltetro.nativeapp.feature.login.account.CalculateAccountConfig
import com.jaltetro.standin.accountSmsCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest {

    @Before
    fun setUp() {
        // The manager is initialised before each test; the privacy test initialises it again
        // through initAccountUi.
        AccountManager.me.init(
            ApplicationProvider.getApplicationContext<Application>(),
            AccountConfig(
                environment = NetWorkEnvironment("FAT", baseUel = "http://account.local"),
                accountStorage = null,
                needOneKey = false,
                needWechat = false,
                needMiniProgramLogin = false
            ),
            AccountUiConfig.defaultConfig,
            imageLoader = object : IImageLoader {
                // Does nothing, since no test here checks images.
                override fun loadImage(view: ImageView, url: String, placeholder: Int?, error: Int?) {}
            }
        )
    }

    private fun openPhoneLogin(): PhoneLoginActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AccountManager.me.showPhoneLoginActivity(host, AccountConfiguration("同意《用户协议》", emptyList()))
        // Robolectric records the start instead of launching it, so the page is built from the
        // captured intent after checking that the intent targets PhoneLoginActivity.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PhoneLoginActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup().get()
    }

    @Test
    fun phoneLoginScreenOpensWithTheChineseAreaCode() {
        val page = openPhoneLogin()
        assertEquals("+86", page.findViewById<TextView>(R.id.account_national_code_text_view).text.toString())
        assertTrue(page.findViewById<EditText>(R.id.account_phone_edit_text).isEnabled)
    }

    @Test
    fun aShortPhoneNumberGetsNoCode() {
        val page = openPhoneLogin()
        // Seven digits, short enough to be refused.
        page.findViewById<EditText>(R.id.account_phone_edit_text).setText("1380000")
        page.findViewById<TextView>(R.id.account_verify_code_button).performClick()
        // The number is refused before any human check or request: no dialog is shown.
        assertTrue(page.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.account.privacy.prompt"]) // a fresh process: the app's privacy init holds once per process
    fun aCodeRequestWithTheAgreementUntickedAsksFirstAndAgreeingSendsTheCode() {
        AppPrivacyAgreement.init(TestApp.init()) {} // as the app's start does, before the account SDK
        initAccountUi(needOneKey = false)
        // Replaces the default UI config with the app's, which brings the PrivacyDialogFragment
        // prompt looked up below.
        AccountManager.me.setAccountUiConfig(CalculateAccountConfig.getCalculateUiConfig()) // the app's prompt layout
        val page = openPhoneLogin()
        page.findViewById<EditText>(R.id.account_phone_edit_text).setText("13800000077")
        page.findViewById<View>(R.id.account_verify_code_button).performClick()
        // Running the main looper commits the prompt fragment; the code must still be unsent at
        // this point.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(accountSmsCode("13800000077"))

        val prompt = page.supportFragmentManager.findFragmentByTag("PrivacyDialogFragment")!!
        // Agreeing both ticks the box and lets the held code request go out.
        prompt.requireView().findViewById<View>(com.jaltetro.nativeapp.R.id.btn_right).performClick() // 同意
        assertTrue(page.findViewById<CheckBox>(R.id.account_privacy_agreement_check_box).isChecked)
        awaitMain { accountSmsCode("13800000077") != null }
        // This class has no @After, so the one test that called initAccountUi releases the server
        // itself.
        releaseServer()
    }
}
