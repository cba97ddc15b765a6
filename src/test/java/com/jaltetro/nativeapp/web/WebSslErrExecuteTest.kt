/*
 * Calls AppWebViewClient.onReceivedSslError with a Robolectric SslErrorHandler and reads from its
 * shadow whether the error was proceeded or cancelled. The WebSslErrHandlerParameter config
 * decides the outcome. With ignoreSSLError on, every URL proceeds. Otherwise only URLs that match
 * an entry of ignoreSSLErrorDomainList proceed, and the rest are cancelled with a notice dialog
 * shown.
 */
package com.jaltetro.nativeapp.web

import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.common.dialog.CalculateChoiceDialogFragment
import com.jaltetro.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class WebSslErrExecuteTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java)
        .also { TestApp.utils() }.setup().get()

    @After
    fun tearDown() = StandInServer.stop()

    /** A page of [url] hits a certificate error; returns the handler's outcome. */
    @Suppress("DEPRECATION")
    private fun sslErrorOn(url: String): String {
        // Shadow.newInstanceOf gives a handler whose proceed and cancel calls are recorded by its
        // shadow.
        val handler = Shadow.newInstanceOf(SslErrorHandler::class.java)
        val cert = SslCertificate("page", "unknown CA", "01/01/2026", "01/01/2027")
        AppWebViewClient().onReceivedSslError(WebView(host), handler, SslError(SslError.SSL_UNTRUSTED, cert, url))
        // The decision can come after the config is read, so the test waits until either call is
        // recorded.
        awaitMain("the SSL decision") { shadowOf(handler).wasProceedCalled() || shadowOf(handler).wasCancelCalled() }
        return if (shadowOf(handler).wasProceedCalled()) "proceed" else "cancel"
    }

    private fun notice() = host.supportFragmentManager.findFragmentByTag("AgreeOtherAppGotoDialogDialogFragment") as CalculateChoiceDialogFragment?

    @Test
    fun onlyListedDomainsPassAndTheRestAreStoppedWithANotice() {
        serveConfig("WebSslErrHandlerParameter", mapOf("ignoreSSLError" to false, "ignoreSSLErrorDomainList" to listOf("https://pay\\.test/.*")))
        assertEquals("proceed", sslErrorOn("https://pay.test/order"))
        assertNull(notice())

        assertEquals("cancel", sslErrorOn("https://evil.test/pay.test/"))
        val dialog = notice()!!.requireView()
        assertEquals(host.getString(R.string.web_view_ssl_err_notify_message), dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        // The notice shows its message with the cancel button hidden.
        assertFalse(dialog.findViewById<TextView>(R.id.tv_cancel).isShown)
    }

    @Test
    fun ignoreSslErrorLetsEveryPageGoOn() {
        serveConfig("WebSslErrHandlerParameter", mapOf("ignoreSSLError" to true))
        assertEquals("proceed", sslErrorOn("https://any.test/"))
    }
}
