/*
 * Calls BaseJsInterface's bridge methods from a page in WebViewActivity and checks each JSON reply
 * and side effect. open builds a new host, launches the screen through WebViewLauncher and wraps
 * its bridge web view in a BridgePage. install, together with Robolectric's package-manager
 * shadow, decides which apps look present. StandInWXAPI keeps the requests sent to it in SENT, and
 * the @After method clears SENT and runs TestApp.clear() so one test's calls do not show up in the
 * next.
 */
package com.jaltetro.lib.webview.js

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import cn.ralneza.android.core.base.jsbridge.BridgePage
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.WebViewLauncher
import com.jaltetro.lib.webview.config.DefaultWebContainerBuilder
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** BaseJsInterface's methods, called by a page in the library's web screen. */
@RunWith(RobolectricTestRunner::class)
class BaseJsInterfaceJobsTest {
    /**
     * The application that the installs and started-activity checks run against.
     */
    private val app = TestApp.utils()

    @After
    fun tearDown() {
        TestApp.clear()
        StandInWXAPI.SENT.clear()
    }

    private fun open(): Pair<WebViewActivity, BridgePage> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewLauncher.Builder().setUrl("https://page.test/").launchWebViewActivity(host, DefaultWebContainerBuilder())
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val web = activity.mWebViewContainer.mJoJoBridgeWebView
        return activity to BridgePage(web, shadowOf(web).webViewClient).apply { load() }
    }

    /**
     * Registers an enabled package with the shadow package manager, so package lookups by that
     * name find it.
     */
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg; enabled = true }
    })

    /**
     * The reply's data field is itself a JSON string, so it is parsed a second time.
     */
    private fun data(reply: JSONObject) = JSONObject(reply.getString("data"))

    @Test
    fun appInfoNamesTheApp() {
        val info = data(open().second.callMethod("appInfo"))
        assertEquals(app.packageName, info.getString("bundleID"))
        assertEquals("JoJoCalculate", info.getString("appName"))
        assertEquals("4.46.0", info.getString("version"))
        assertEquals("1476", info.getString("build"))
        assertEquals("ralneza", info.getString("channel"))
        // A complete reply carries no error field.
        assertFalse(info.has("error"))
    }

    @Test
    fun getWechatApiOpensWeChatAndFailsWithoutIt() {
        val page = open().second
        val weChat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // Without a launcher entry for com.tencent.mm the call therefore fails with 603.
        shadowOf(app).checkActivities(true)
        assertEquals(603, page.callMethod("getWechatApi").getInt("status"))
        shadowOf(app.packageManager).addActivityIfNotPresent(weChat)
        // A MAIN/LAUNCHER filter lets the package's launch intent resolve to LauncherUI, so the
        // call returns 200 and starts that component.
        shadowOf(app.packageManager).addIntentFilterForActivity(weChat,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals(200, page.callMethod("getWechatApi").getInt("status"))
        assertEquals(weChat, shadowOf(app).nextStartedActivity.component)
    }

    @Test
    fun isAlipayInstalledFollowsThePackage() {
        val page = open().second
        assertFalse(data(page.callMethod("isAlipayInstalled")).getBoolean("isInstalled"))
        // The same page answers differently once the package is installed, so the reply is
        // computed on each call.
        install("com.eg.android.AlipayGphone")
        assertTrue(data(page.callMethod("isAlipayInstalled")).getBoolean("isInstalled"))
    }

    @Test
    fun launchMiniProgramAsksWeChatOnlyWhenInstalled() {
        val page = open().second
        val params = JSONObject().put("userName", "gh_calc").put("path", "pages/index").put("miniProgramType", 2)
        // Returns 603 before WeChat is present.
        assertEquals(603, page.callMethod("launchMiniProgram", params).getInt("status"))
        install("com.tencent.mm")
        // Both the package and this property are set before a 200 is expected.
        System.setProperty(StandInWXAPI.INSTALLED_PROPERTY, "true")
        assertEquals(200, page.callMethod("launchMiniProgram", params).getInt("status"))
        // single() fails unless exactly one request was sent, which also shows the earlier 603
        // call sent none.
        val req = StandInWXAPI.SENT.single() as WXLaunchMiniProgram.Req
        assertEquals(listOf("gh_calc", "pages/index", 2), listOf(req.userName, req.path, req.miniprogramType))
    }

    @Test
    fun openHuaweiPayIsRefusedWhenNoPaymentIsRegistered() {
        val params = JSONObject().put("productId", "vip-12").put("priceType", "0").put("developerPayload", "p1")
        // With no payment handler registered, the call returns 400 and puts its message in msg.
        val reply = open().second.callMethod("openHuaweiPay", params)
        assertEquals(400, reply.getInt("status"))
        assertEquals("未注册华为支付实现", reply.getString("msg"))
    }

    @Test
    fun tmCloseWebAndH5closeWebControllerCloseThePage() {
        // Each method gets its own new activity, since a finished one cannot be reused; the method
        // name labels a failed assertion.
        for (method in listOf("tmCloseWeb", "H5closeWebController")) {
            val (activity, page) = open()
            assertEquals(200, page.callMethod(method).getInt("status"))
            assertTrue(method, activity.isFinishing)
        }
    }
}
