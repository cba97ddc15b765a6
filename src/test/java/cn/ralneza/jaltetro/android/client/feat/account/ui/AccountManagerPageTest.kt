/*
 * Tests the account manager page against the local account server, through shared helpers that
 * init the UI, sign a user in, start the page from a host activity and wait on the main looper.
 * Each test opens the page and waits for the server's two rows. It then clicks the phone row to
 * follow the page that opens next, or checks the result the listener reports. tearDown clears the
 * server property after each test, while the server itself stays up.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.widget.LinearLayout
import android.widget.TextView
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.AccountManagerActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.bind.BindOtherPhoneActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagerPageTest {

    @After
    fun tearDown() = releaseServer()

    /** Opens the page the game's showAccountManager opens for a user with [mobile] bound and waits for the server's rows. */
    private fun openPage(mobile: String? = null): Pair<AccountManagerActivity, LinearLayout> {
        initAccountUi()
        signedInUser(mobile)
        val host = hostActivity()
        AccountManager.me.showAccountManager(host, accountConfiguration())
        val page = openNext(host, AccountManagerActivity::class.java)
        val rows = page.findViewById<LinearLayout>(R.id.account_linear_layout)
        // Waits for both rows from the server, so the assertions never read a list that is still
        // empty.
        awaitMain { rows.childCount == 2 }
        return page to rows
    }

    @Test
    fun bindPhoneFallsBackToTheSmsPageWithoutCarrierNetwork() {
        val (page, rows) = openPage()
        // With no mobile bound, the phone row offers binding.
        assertEquals("绑定", rows.getChildAt(0).findViewById<TextView>(R.id.tv_credential).text.toString())

        rows.getChildAt(0).performClick()
        // One-key bind is tried first; the carrier check fails here, so the SMS bind page follows.
        val translucent = openNext(page, TranslucentActivity::class.java)
        // The translucent one-key page finishes itself before the SMS bind page is started from
        // the manager page.
        awaitMain { translucent.isFinishing }
        openNext(page, BindOtherPhoneActivity::class.java)
    }

    @Test
    fun unbindPhoneOpensTheUnbindWebPage() {
        val (page, rows) = openPage("13800000000")
        // The bound number is shown masked: 13800000000 becomes 138****0000, keeping its first
        // three and last four digits.
        assertEquals("138****0000", rows.getChildAt(0).findViewById<TextView>(R.id.tv_sub_title).text.toString())

        rows.getChildAt(0).performClick()
        val web = openNext(page, WebViewActivity::class.java)
        // The web page's title is read through the view id that the configured web view provider
        // names.
        assertEquals("解绑手机号", web.findViewById<TextView>(AccountManager.me.accountUiConfig.webViewProvider.navTitleTextViewId).text.toString())
    }

    @Test
    fun aTokenTheServerDoesNotKnowEndsInATokenError() {
        initAccountUi()
        // A token the server never issued is made the signed-in user by notification alone,
        // without storing the JSON.
        UserInfoProviderProtocol.notifyUserResult(AccountResultCode(userInfo = """{"authInfo":{"authToken":"unknown"},"userInfo":{"id":"1"}}"""), false)
        val results = mutableListOf<AccountResultCode>()
        val host = hostActivity()
        AccountManager.me.showAccountManager(host, accountConfiguration()) { results.add(it) }
        openNext(host, AccountManagerActivity::class.java)
        // The listener result arrives only after the server has rejected the token.
        awaitMain { results.isNotEmpty() }

        // Exactly one result is reported, and its status is TokenError.
        assertEquals(Status.TokenError, results.single().status)
    }
}
