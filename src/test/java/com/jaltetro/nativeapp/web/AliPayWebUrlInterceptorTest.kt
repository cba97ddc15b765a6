/*
 * Calls AliPayWebUrlInterceptor directly with an alipays link and with an ordinary link, while the
 * CComplianceThirdSwitchAD config is served with aliPay either on or off its function switch list.
 * With aliPay listed, the interceptor claims the link and shows the
 * AgreeOtherAppGotoDialogDialogFragment before anything starts. The agree button then starts an
 * ACTION_VIEW intent for the same URI. With aliPay absent, the link opens at once with no dialog,
 * and a link the interceptor does not handle is passed to the next interceptor in the chain.
 */
package com.jaltetro.nativeapp.web

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.interceptor.IUrlInterceptor
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.common.dialog.CalculateChoiceDialogFragment
import com.jaltetro.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AliPayWebUrlInterceptorTest {
    /**
     * TestApp.utils() is called during the build, before setup(), so the app's utilities are ready
     * when the activity is created.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java)
        .also { TestApp.utils() }.setup().get()
    private val pay = Uri.parse("alipays://platformapi/startApp?appId=20000067&url=https%3A%2F%2Fpay.test%2F")

    @After
    fun tearDown() = StandInServer.stop()

    /**
     * Returns null until the fragment has been added under this tag.
     */
    private fun dialog() = host.supportFragmentManager.findFragmentByTag("AgreeOtherAppGotoDialogDialogFragment") as CalculateChoiceDialogFragment?

    @Test
    fun alipayLinkAsksFirstWhenTheSwitchIsOnAndOpensAlipayOnAllow() {
        serveConfig("CComplianceThirdSwitchAD", mapOf("functionSwitchList" to listOf("aliPay")))
        assertTrue(AliPayWebUrlInterceptor().interceptor(WebView(host), pay))
        // The dialog appears only after the config has been read, so the test waits for its view
        // instead of checking at once.
        awaitMain("the compliance dialog") { dialog()?.view != null }
        // No activity may start before the user agrees.
        assertNull(shadowOf(host).nextStartedActivity)
        dialog()!!.requireView().findViewById<android.view.View>(R.id.tv_agree).performClick()
        val alipay = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, alipay.action)
        assertEquals(pay, alipay.data)
    }

    @Test
    fun switchOffOpensAlipayAtOnceAndOtherLinksGoDownTheChain() {
        serveConfig("CComplianceThirdSwitchAD", mapOf("functionSwitchList" to listOf("wechatPay")))
        val next = mutableListOf<Uri?>()
        val interceptor = AliPayWebUrlInterceptor().apply {
            setNextInterceptor(object : IUrlInterceptor {
                // The stub records each URI it receives and declines it, so the list shows exactly
                // what was handed down the chain.
                override fun interceptor(view: WebView?, uri: Uri?) = false.also { next += uri }
                override fun getNextInterceptor(): IUrlInterceptor? = null
                override fun setNextInterceptor(interceptor: IUrlInterceptor) {}
            })
        }
        // An https link is not claimed. The interceptor returns the next interceptor's false, and
        // the list shows the link was forwarded once.
        assertFalse(interceptor.interceptor(WebView(host), Uri.parse("https://shop.test/")))
        assertEquals(listOf(Uri.parse("https://shop.test/")), next)

        assertTrue(interceptor.interceptor(WebView(host), pay))
        awaitMain("Alipay to open") { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(pay, shadowOf(host).nextStartedActivity.data)
        assertNull(dialog())
    }
}
