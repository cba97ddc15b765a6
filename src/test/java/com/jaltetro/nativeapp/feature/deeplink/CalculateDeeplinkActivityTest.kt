package com.jaltetro.nativeapp.feature.deeplink

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.R
import com.jaltetro.lib.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalculateDeeplinkActivityTest {
    /**
     * TestApp.init() runs for each test instance and returns the application the intents are
     * scoped to.
     */
    private val app = TestApp.init()

    /**
     * routed false skips the resolve check for links the manifest does not claim, where
     * resolveActivity would return null and !! would throw.
     */
    private fun follow(link: String, routed: Boolean = true): CalculateDeeplinkActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        // the manifest's filter is what routes the link here
        if (routed) assertEquals(CalculateDeeplinkActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(CalculateDeeplinkActivity::class.java, intent).setup().get()
    }

    private fun open(query: String): WebViewActivity {
        val link = follow("jojocalculate://com.jaltetro.JoJoCalculate/webview?$query")
        assertTrue(link.isFinishing)
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(link).nextStartedActivity).setup().get()
    }

    @Test
    fun webviewLinkOpensTheH5PageWithItsTitleAndBar() {
        val target = "https://page.test/help?a=1&b=2"
        // The target is encoded twice before it goes into the link. The check below expects it
        // back fully decoded, a=1&b=2 included, in the targetUrl parameter of the URL the page
        // loads.
        val page = open("url=" + Uri.encode(Uri.encode(target)) + "&title=Help&showNavigationBar=false")
        // the page goes through the UC login portal carrying the target url
        assertEquals(target, Uri.parse(shadowOf(page.mWebViewContainer.mJoJoBridgeWebView).lastLoadedUrl).getQueryParameter("targetUrl"))
        assertEquals("Help", page.findViewById<TextView>(R.id.tv_web_title).text.toString())
        // showNavigationBar=false removes the toolbar from layout entirely: GONE, not INVISIBLE.
        assertEquals(View.GONE, page.findViewById<View>(R.id.toolbar).visibility)
        // without the flag the bar shows
        assertEquals(View.VISIBLE, open("url=https%3A%2F%2Fpage.test%2F&title=Help").findViewById<View>(R.id.toolbar).visibility)
    }

    @Test
    fun unknownPathOpensNothing() {
        // The activity is started directly because no filter claims this path; it finishes without
        // starting anything.
        val link = follow("jojocalculate://com.jaltetro.JoJoCalculate/other?url=https%3A%2F%2Fpage.test%2F", routed = false)
        assertTrue(link.isFinishing)
        assertNull(shadowOf(link).nextStartedActivity)
    }
}
