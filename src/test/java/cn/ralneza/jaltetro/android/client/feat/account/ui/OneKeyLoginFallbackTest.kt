package cn.ralneza.jaltetro.android.client.feat.account.ui

import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.PhoneLoginActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OneKeyLoginFallbackTest {

    @After
    fun tearDown() = releaseServer()

    @Test
    fun loginFallsBackToPhoneLoginWhenTheCarrierCheckFails() {
        initAccountUi(needOneKey = true)
        val host = hostActivity()
        // The game's showLoginUI: with no bind mark on the device, one-key login is tried first.
        AccountManager.me.showLoginActivity(host, accountConfiguration())

        val translucent = openNext(host, TranslucentActivity::class.java)
        // The carrier gateway reports no mobile network: the translucent page closes and the SMS login opens.
        awaitMain { translucent.isFinishing }
        openNext(translucent, PhoneLoginActivity::class.java)
    }
}
