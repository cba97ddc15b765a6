/*
 * Runs the bridge's built-in methods against a page loaded in the library's own web screen, with
 * Robolectric's package manager holding the installed apps. Each test starts a host activity and
 * lets the launcher start WebViewActivity from it. It then builds that activity from the captured
 * intent and wraps its bridge web view and installed client in a BridgePage. Results are read from
 * Robolectric's shadows: the activity a method started, or the installed flag it answered.
 */
package cn.ralneza.android.core.base.webview

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import cn.ralneza.android.core.base.jsbridge.BridgePage
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.WebViewLauncher
import com.jaltetro.lib.webview.config.DefaultWebContainerBuilder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bridge's built-in methods, called by a page in the library's web screen. */
@RunWith(RobolectricTestRunner::class)
class JoJoJsBasicMethodJobsTest {
    /**
     * Packages are registered on this application's package manager and started activities are
     * read from it, so the bridge methods are expected to act through the same application.
     */
    private val app = TestApp.utils()

    private fun page(): BridgePage {
        // The launcher needs an activity to start from, and the WebViewActivity intent is read
        // back from it as its next started activity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewLauncher.Builder().setUrl("https://page.test/").launchWebViewActivity(host, DefaultWebContainerBuilder())
        // Building the activity from the captured intent gives it the URL that was set on the
        // launcher.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val web = activity.mWebViewContainer.mJoJoBridgeWebView
        // The client is taken from the shadow, so the page talks through the client the web screen
        // installed, not a new one.
        return BridgePage(web, shadowOf(web).webViewClient).apply { load() }
    }

    /**
     * urlScheme and page are sent empty, so only packageName differs between the openApp calls.
     */
    private fun openApp(pkg: String) = JSONObject().put("packageName", pkg).put("urlScheme", "").put("page", "")

    @Test
    fun openAppStartsAnInstalledAppAndFailsForAMissingOne() {
        val notes = ComponentName("com.notes", "com.notes.Main")
        // An activity with a MAIN/LAUNCHER filter is registered, so a launch intent can be
        // resolved for com.notes.
        shadowOf(app.packageManager).addActivityIfNotPresent(notes)
        shadowOf(app.packageManager).addIntentFilterForActivity(notes,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val page = page()
        assertEquals(200, page.callMethod("openApp", openApp("com.notes")).getInt("status"))
        assertEquals(notes, shadowOf(app).nextStartedActivity.component)
        // Nothing is registered for com.absent, and openApp answers it with status 603.
        assertEquals(603, page.callMethod("openApp", openApp("com.absent")).getInt("status"))
    }

    @Test
    fun isWechatInstalledAndIsAppInstalledFollowThePackages() {
        // The package is installed and enabled; the test expects isWechatInstalled, called with no
        // parameters, to find this package name.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"; enabled = true }
        })
        val page = page()
        // The data of these replies is a JSON string, not an object, so it is parsed again before
        // isInstalled is read.
        val installed = { r: JSONObject -> JSONObject(r.getString("data")).getBoolean("isInstalled") }
        assertTrue(installed(page.callMethod("isWechatInstalled")))
        assertFalse(installed(page.callMethod("isAppInstalled", JSONObject().put("packageName", "com.absent").put("urlScheme", ""))))
    }

    @Test
    fun openBrowserShowsTheLinkInABrowser() {
        assertEquals(200, page().callMethod("openBrowser", JSONObject().put("url", "https://help.test/faq")).getInt("status"))
        // openBrowser is expected to start an ACTION_VIEW intent with the BROWSABLE category for
        // the given url, read from the application.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://help.test/faq"), browser.data)
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE))
    }
}
