/*
 * Robolectric tests of the WeChat mini-program login path. One test drives the QR page opened by
 * showLoginActivity until the StandInServer records a scan and the listener gets a single success.
 * The other checks that the other-login-ways dialog does not survive when its activity is
 * recreated. Each test starts the account UI with its own flags, and tearDown releases the server
 * after it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.OtherLoginWayLandDialogFragment
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.OtherLoginWayDialogProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini.MiniProgramMainlyLoginActivity
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountMiniProgramScan
import com.jaltetro.standin.accountUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MiniProgramLoginTest {

    @After
    fun tearDown() = releaseServer()

    @Test
    fun qrLoginSignsInOnceTheCodeIsConfirmedInWeChat() {
        // With mini-program login as the main way and one-key off, showLoginActivity opens
        // MiniProgramMainlyLoginActivity, which openNext expects as the next page.
        initAccountUi(needOneKey = false, mainlyByMiniProgram = true)
        // Every AccountResultCode the listener gets is kept, so the test can check that none
        // arrives before the scan and that exactly one arrives after it.
        val results = mutableListOf<AccountResultCode>()
        val listener: (AccountResultCode) -> Unit = { results.add(it) }
        val host = hostActivity()
        AccountManager.me.showLoginActivity(host, accountConfiguration(), listener)
        openNext(host, MiniProgramMainlyLoginActivity::class.java)

        // The page shows the code and polls; nothing is signed in before the code is scanned.
        awaitMain { StandInServer.calls("/api/user-center/wechatMapp/appLogin").size >= 2 }
        assertTrue(results.isEmpty())

        // accountMiniProgramScan confirms the code on the server side and must return true; the
        // page's polling then signs the user in.
        assertTrue(accountMiniProgramScan())
        awaitMain { results.isNotEmpty() }
        assertEquals(Status.Success, results.single().status)
        // The stored auth token is looked up on the StandInServer, whose user must now carry the
        // WeChat name "微信用户".
        assertEquals("微信用户", accountUser(UserInfoProviderProtocol.getUserPackInfo().authInfo?.authToken)?.weChat)
    }

    @Test
    fun theOtherLoginWaysDialogClosesWhenTheSystemRecreatesIt() {
        initAccountUi(needOneKey = false)
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        OtherLoginWayLandDialogFragment.show(page.get().supportFragmentManager, OtherLoginWayDialogProviderImpl(),
            onWechatLoginClicked = {}, onWechatQrLoginClicked = {}, onHwLoginClicked = {})
        shadowOf(Looper.getMainLooper()).idle()
        page.recreate() // as on a rotation; the re-created copy has none of what show() gave it
        shadowOf(Looper.getMainLooper()).idle()
        // The recreated fragment manager must hold no OtherLoginWayLandDialogFragment, which shows
        // the restored dialog was closed.
        assertTrue(page.get().supportFragmentManager.fragments.none { it is OtherLoginWayLandDialogFragment })
    }
}
