/*
 * Opens CalculateWebActivity through its starter and checks that finishing it sends a dismiss
 * notice to the game over the Cocos bridge. CocosJavascriptJavaBridge.clear() runs first, so
 * scripts() holds only what this test triggers. The check looks for a single script naming both
 * nativeCallGame and WebViewControllerDidDismiss.
 */
package com.jaltetro.nativeapp.base

import android.app.Activity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalculateWebActivityTest {

    @Test
    fun closingThePageTellsTheGame() {
        TestApp.utils()
        CocosJavascriptJavaBridge.clear()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CalculateWebActivity.starter(host, "https://page.test/rule", title = "Rule")
        val page = Robolectric.buildActivity(CalculateWebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The URL given to starter reaches the web view unchanged.
        assertEquals("https://page.test/rule", shadowOf(page.mWebViewContainer.mJoJoBridgeWebView).lastLoadedUrl)
        page.finish()
        assertTrue(CocosJavascriptJavaBridge.scripts().any { it.contains("nativeCallGame") && it.contains("WebViewControllerDidDismiss") })
    }
}
