package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Application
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest {

    @Before
    fun setUp() {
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
                override fun loadImage(view: ImageView, url: String, placeholder: Int?, error: Int?) {}
            }
        )
    }

    private fun openPhoneLogin(): PhoneLoginActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AccountManager.me.showPhoneLoginActivity(host, AccountConfiguration("同意《用户协议》", emptyList()))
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
        page.findViewById<EditText>(R.id.account_phone_edit_text).setText("1380000")
        page.findViewById<TextView>(R.id.account_verify_code_button).performClick()
        // The number is refused before any human check or request: no dialog is shown.
        assertTrue(page.supportFragmentManager.fragments.isEmpty())
    }
}
