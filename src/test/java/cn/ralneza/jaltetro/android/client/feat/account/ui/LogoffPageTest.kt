package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import cn.ralneza.jaltetro.android.client.feat.account.manager.TransferToCustomerServiceListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import com.jaltetro.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogoffPageTest {

    @After
    fun tearDown() = releaseServer()

    @Test
    fun logoffOpensTheAccountWebPageWhoseLinkReachesCustomerService() {
        var customerService = 0
        initAccountUi(customerService = object : TransferToCustomerServiceListener {
            override fun onPressedContactCustomerService() {
                customerService++
            }
        })
        val host = hostActivity()
        AccountManager.me.showLogoffActivity(host)

        val page = openNext(host, WebViewActivity::class.java)
        assertEquals("注销账号", page.findViewById<TextView>(R.id.account_nav_title_text_view).text.toString())
        awaitMain { page.findViewById<WebView>(R.id.web_view) != null }
        val web = page.findViewById<WebView>(R.id.web_view)
        // Signed in, the page goes through the web login with the token; either way it targets the logoff page.
        val url = Uri.decode(shadowOf(web).lastLoadedUrl)
        assertTrue(url, url.contains("${StandInServer.baseUrl}/web/account/transform?pageName=commonPage"))

        // The page's "logoff" link is the SDK's router link: it goes to customer service, not to a page.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "ralneza-router://cn.ralneza.jaltetro/account/logout"))
        assertEquals(1, customerService)
    }
}
