package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.widget.LinearLayout
import android.widget.TextView
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.AccountManagerActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.bind.BindOtherPhoneActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import com.jaltetro.standin.accountUiMobile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagerPageTest {

    @After
    fun tearDown() {
        accountUiMobile = null
        releaseServer()
    }

    /** Opens the page the game's showAccountManager opens and waits for the server's rows. */
    private fun openPage(): Pair<AccountManagerActivity, LinearLayout> {
        initAccountUi()
        val host = hostActivity()
        AccountManager.me.showAccountManager(host, accountConfiguration())
        val page = openNext(host, AccountManagerActivity::class.java)
        val rows = page.findViewById<LinearLayout>(R.id.account_linear_layout)
        awaitMain { rows.childCount == 2 }
        return page to rows
    }

    @Test
    fun bindPhoneFallsBackToTheSmsPageWithoutCarrierNetwork() {
        val (page, rows) = openPage()
        assertEquals("绑定", rows.getChildAt(0).findViewById<TextView>(R.id.tv_credential).text.toString())

        rows.getChildAt(0).performClick()
        // One-key bind is tried first; the carrier check fails here, so the SMS bind page follows.
        val translucent = openNext(page, TranslucentActivity::class.java)
        awaitMain { translucent.isFinishing }
        openNext(page, BindOtherPhoneActivity::class.java)
    }

    @Test
    fun unbindPhoneOpensTheUnbindWebPage() {
        accountUiMobile = "13800000000"
        val (page, rows) = openPage()
        assertEquals("138****0000", rows.getChildAt(0).findViewById<TextView>(R.id.tv_sub_title).text.toString())

        rows.getChildAt(0).performClick()
        val web = openNext(page, WebViewActivity::class.java)
        assertEquals("解绑手机号", web.findViewById<TextView>(AccountManager.me.accountUiConfig.webViewProvider.navTitleTextViewId).text.toString())
    }
}
