/*
 * Launches a web page as a dialog fragment through WebViewLauncher, then checks that it loads the
 * URL, shows the title and closes from its toolbar button. The main looper is idled after the
 * launch and after the click, so the fragment transactions have committed before the fragment
 * manager is queried.
 */
package com.jaltetro.lib.webview

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.config.DefaultWebContainerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewDialogFragmentTest {

    @Test
    fun dialogShowsThePageAndItsCloseButtonDismissesIt() {
        // Called for its setup side effects; the returned value is not used here.
        TestApp.utils()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WebViewLauncher.Builder().setUrl("https://page.test/rules").setTitle("Rules").setToolbarCloseButtonVisible(true)
            .launchWebViewFragment(host.supportFragmentManager, DefaultWebContainerBuilder())
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("WebViewDialogFragment") as WebViewDialogFragment
        // The cast holds only while the fragment's root view is the WebViewContainer itself.
        val container = dialog.requireView() as WebViewContainer
        assertEquals("https://page.test/rules", shadowOf(container.mJoJoBridgeWebView).lastLoadedUrl)
        assertEquals("Rules", container.findViewById<TextView>(R.id.tv_web_title).text.toString())

        container.findViewById<View>(R.id.btn_web_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The close button removes the fragment, so its tag no longer finds anything.
        assertNull(host.supportFragmentManager.findFragmentByTag("WebViewDialogFragment"))
    }
}
