/*
 * Opens a WebViewActivity through WebViewLauncher after WebViewSdk.init, wraps its bridge web view
 * in a BridgePage, and sends it the same messages a page would send to the client. setUp prepares
 * the app, waits until DeviceIdSdk holds an id, and then initialises WebViewSdk. tearDown removes
 * the native-login and online-server listeners from JsManager, which all the tests share. Each
 * test then checks either the activity the app starts or the JSON the bridge answers with.
 */
package com.jaltetro.nativeapp.util

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.android.core.base.jsbridge.BridgePage
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.environment.impl.OnlineServerEnvImpl
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.WebViewLauncher
import com.jaltetro.lib.webview.js.JsEventEnum
import com.jaltetro.lib.webview.js.JsManager
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.feature.login.LoginActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The app's web set-up (WebViewSdk): what a page in the app's web screen gets from it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sandbox.web.login"]) // its own sandbox (no such package): no other test chose the new login
class WebViewSdkJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // As the app's start does: the web set-up waits for the device id.
        TestApp.init()
        // The id is only initialised when it is empty, so a device id set earlier in the same
        // process is reused. The loop idles the main looper in 10 ms steps until DeviceIdSdk
        // reports a non-empty id, with no time limit.
        if (DeviceIdSdk.getDeviceId().isEmpty()) {
            DeviceIdSdk.init(app)
            while (DeviceIdSdk.getDeviceId().isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        WebViewSdk.init(0)
    }

    @After
    fun tearDown() {
        // The listeners live in JsManager, not in the test, so they are removed after every test;
        // otherwise one test's registrations could answer in another.
        JsManager.removeEventListener(JsEventEnum.NATIVE_LOGIN)
        JsManager.removeEventListener(JsEventEnum.NATIVE_ONLINE_SERVER)
    }

    /**
     * Builds a plain FragmentActivity to launch from, then builds the WebViewActivity from the
     * intent it started, so the page runs in the screen the launcher set up. load() drives the
     * page through the shadow's web view client before any message is delivered.
     */
    private fun page(): BridgePage {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WebViewLauncher.Builder().setUrl("https://page.test/").launchWebViewActivity(host)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val web = activity.mWebViewContainer.mJoJoBridgeWebView
        return BridgePage(web, shadowOf(web).webViewClient).apply { load() }
    }

    @Test
    fun nativeLoginOpensTheLoginPage() {
        // The method call is built by hand and sent as a JSON string under data, addressed to the
        // jsCallClient handler with the cb_login callback id.
        val request = JSONObject().put("data", JSONObject().put("eventId", "9").put("method", "nativeLogin")).toString()
        page().deliver(JSONObject().put("callbackId", "cb_login").put("handlerName", "jsCallClient").put("data", request))
        // The login screen is started from the application, so its intent is read from the
        // application shadow and not from the host's.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun tmOpenCustomerOpensCustomerServiceAndAnswers() {
        // callMethod returns the bridge's reply; status 200 is checked before the started activity
        // is looked at.
        val reply = page().callMethod("tmOpenCustomer", JSONObject().put("customerServiceChannel", "Android"))
        assertEquals(200, reply.getInt("status"))
        val service = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, service.component?.className)
        // The customer-service page is another WebViewActivity whose url and title arrive in an
        // arguments bundle. The url must begin with the release online-server address plus the
        // chat path, and the title must match the online_server string.
        val args = service.getBundleExtra("arguments")!!
        assertTrue(args.getString("url"), args.getString("url")!!.startsWith(OnlineServerEnvImpl.release + "/page/flyWhale/chatWithLogin?"))
        assertEquals(app.getString(R.string.online_server), args.getString("title"))
    }

    @Test
    fun deviceInfoCarriesTheDeviceId() {
        // The data field is itself a JSON string, so it is parsed a second time before its fields
        // are read.
        val info = JSONObject(page().callMethod("deviceInfo").getString("data"))
        assertEquals(DeviceIdSdk.getDeviceId(), info.getString("UUID"))
        assertEquals("Android", info.getString("platform"))
        assertFalse(info.getBoolean("isPad"))
    }
}
