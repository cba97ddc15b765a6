/*
 * Drives the privacy-agreement flow end to end under Robolectric: init registers the params and an
 * SDK-start callback, showDialog puts the dialog in a host activity, and agree, disagree and
 * reject move the agreed state. The show and click helpers idle the main looper after each call,
 * so fragment transactions and click handlers have run before anything is checked. State lives in
 * JPrivacyAgreement and in this class's fields, so the single test checks its steps in order: link
 * click, disagree, agree, then reject, and runs TestApp.clear() last.
 */
package com.jaltetro.lib.privacy

import android.app.Application
import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.environment.EnvHost
import com.jaltetro.lib.privacy.build.AgreementEventListener
import com.jaltetro.lib.privacy.build.AgreementItemsOption
import com.jaltetro.lib.privacy.build.EventListener
import com.jaltetro.lib.privacy.build.NetUrlMetaData
import com.jaltetro.lib.privacy.build.PrivacyAgreementParams
import com.jaltetro.lib.privacy.dialog.JPrivacyAgreementDialog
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
class PrivacyAgreementTest {

    /**
     * Fragment tag the dialog is looked up by; it must match the tag showDialog uses, or
     * findFragmentByTag returns null and the cast in show throws.
     */
    private val tag = "com.tin_man.jj.privacy_agreement_dialog"
    /**
     * Button callbacks are appended in the order they fire, so one list check covers both which
     * buttons were pressed and in what order.
     */
    private var clicks = mutableListOf<String>()
    /**
     * Set by the agreement listener when a link span is clicked; it stays null until then.
     */
    private var openedUrl: String? = null

    private val uiListener = object : EventListener {
        override fun onAgreeClick() { clicks += "agree" }
        override fun onDisagreeClick() { clicks += "disagree" }
    }

    /**
     * Shows the dialog, runs pending main-looper work so the fragment transaction commits, and
     * returns the dialog's root view; requireView throws if the fragment has no view yet.
     */
    private fun show(activity: FragmentActivity): View {
        JPrivacyAgreement.showDialog(activity, uiListener)
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as JPrivacyAgreementDialog).requireView()
    }

    /**
     * Clicks a button inside the dialog, then drains the main looper so any dismiss the click
     * posts has completed before the caller checks.
     */
    private fun click(view: View, buttonId: Int) {
        view.findViewById<View>(buttonId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun disagreeKeepsSdksOffAgreeStartsThemRejectUndoes() {
        // the update check goes to a closed local port instead of the maker's server
        System.setProperty(EnvHost.PROPERTY, "http://127.0.0.1:1")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Counts calls to the SDK-start lambda given as init's last argument; it must stay 0 until
        // agree is pressed.
        var sdkStarted = 0
        JPrivacyAgreement.init(
            PrivacyAgreementParams.with(app, NetUrlMetaData("1.0", "key", "ch")).apply {
                setAgreementTitle("T")
                setAgreementDesc("请阅读《用户服务协议》与《隐私政策》")
                setAgreementItemsOption(AgreementItemsOption(app))
            }.obtainConfig().apply {
                setAgreementEventListener(object : AgreementEventListener {
                    override fun onUrlJumpClick(context: Context, text: String, url: String) {
                        openedUrl = url
                    }
                })
            }.build()
        ) { sdkStarted++ }
        // Nothing has been agreed yet, so the dialog is due and no SDK has started.
        assertTrue(JPrivacyAgreement.isShouldShow)
        assertEquals(0, sdkStarted)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = show(activity)
        // a link in the text opens its agreement page
        val desc = view.findViewById<TextView>(R.id.privacy_agreement_desc).text as Spanned
        // The two bracketed titles in the description become two ClickableSpans. Index 1 is the
        // second one, and its URL joins the EnvHost property's host with the version 1.0, key and
        // channel ch given to NetUrlMetaData, ending in agreementKey=privacyPolicy.
        val spans = desc.getSpans(0, desc.length, ClickableSpan::class.java)
        assertEquals(2, spans.size)
        spans[1].onClick(view)
        assertEquals(
            "http://127.0.0.1:1/market/agreement?platform=adr&appKey=key&appChannel=ch&appVersion=1.0&agreementKey=privacyPolicy",
            openedUrl
        )

        // Disagree records its click and closes the dialog, but leaves isAgreed false and the SDK
        // callback uncalled.
        click(view, R.id.privacy_agreement_button_disagree)
        assertEquals(listOf("disagree"), clicks)
        assertFalse(JPrivacyAgreement.isAgreed)
        assertEquals(0, sdkStarted)
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))

        // A second show builds a new dialog view. Agree flips isAgreed and runs the SDK callback,
        // so the count goes from 0 to 1.
        click(show(activity), R.id.privacy_agreement_button_agree)
        assertEquals(listOf("disagree", "agree"), clicks)
        assertTrue(JPrivacyAgreement.isAgreed)
        assertEquals(1, sdkStarted)

        var rejected = false
        JPrivacyAgreement.addRejectListener { rejected = true }
        // reject notifies the listener added just before it and makes the dialog due again.
        JPrivacyAgreement.reject()
        assertTrue(rejected)
        assertTrue(JPrivacyAgreement.isShouldShow)
        TestApp.clear()
    }
}
