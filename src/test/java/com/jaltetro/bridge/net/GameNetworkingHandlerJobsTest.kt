/*
 * Drives GameNetworkingHandler through the SDK's registered handlers: form posts, cancelling a
 * running request, the network type and the environment switches. Requests name StandInServer's
 * full URL. tearDown puts the global environment back to 0, lifts any hold and stops the server,
 * so a test that moved a service or held a file leaves nothing behind. idleUntil keeps the main
 * looper running while background calls finish.
 */
package com.jaltetro.bridge.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.market.net.MarketEnvironmentSwitcher
import com.jaltetro.bridge.CocosGame
import com.jaltetro.lib.net.switcher.EnvironmentManager
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.UpgradeStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class GameNetworkingHandlerJobsTest {
    private val api = "jojo://com.jaltetro.bridge.net.GameNetworkingHandler"

    @Before
    fun setUp() { // the requests name the server in full: the app's client keeps the address it was first built with
        Utils.init(ApplicationProvider.getApplicationContext())
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
    }

    @After
    fun tearDown() {
        // This EnvironmentManager is the one from lib.net.switcher, not lib.environment. Resetting
        // it to 0 undoes the switches made in the last two tests.
        EnvironmentManager.switcherGlobalEnvironment(0)
        UpgradeStandIn.held.clear()
        StandInServer.stop()
    }

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun requestFormDataPostsTheFieldsAndRefusesOtherMethods() {
        StandInServer.start()
        // The method is given in lower case and params as a JSON object. The echo under data.data
        // must show POST and the fields form-encoded in the order given, q=7&grade=3.
        val ok = call("requestFormData", """{"request":{"url":"${StandInServer.baseUrl}/echo","requestMethod":"post","params":{"q":"7","grade":"3"}}}""", "sn_form")
        val echoed = ok.getJSONObject("data").getJSONObject("data")
        assertEquals("POST", echoed.getString("method"))
        assertEquals("q=7&grade=3", echoed.getString("body"))
        // A PUT is refused with a message naming the method.
        val put = call("requestFormData", """{"request":{"url":"echo","requestMethod":"PUT"}}""", "sn_put")
        assertEquals("不支持请求类型[PUT]", put.getString("message"))
    }

    @Test
    fun cancelWithTheRequestsSnStopsTheRequest() {
        StandInServer.start()
        // slow.json is held, so the request reaches the server but is never answered during this
        // test.
        UpgradeStandIn.files["slow.json"] = "{}".toByteArray()
        UpgradeStandIn.held += "slow.json"
        CocosGame.call("$api/request?req_sn=sn_slow&param=" + Uri.encode("""{"request":{"url":"${StandInServer.baseUrl}/files/slow.json"}}"""))
        // The dispatcher of the handler's OkHttp client counts calls in flight. It reads 1 once
        // the request is out and can drop to 0 only through the cancel, since the server never
        // answers.
        val running = NetworkManager.calculateOkHttpClient().dispatcher
        idleUntil { running.runningCallsCount() == 1 }
        assertEquals(1, running.runningCallsCount())

        // The cancel reuses sn_slow, the req_sn of the request it stops; its param is {}
        // percent-encoded.
        CocosGame.call("$api/cancel?param=%7B%7D&req_sn=sn_slow")
        // the cancelled request answers the same sn with its failure, before or after the cancel's own answer
        val messages = { CocosGame.replies("sn_slow").map { JSONObject(it.getString("value")).getString("message") } }
        // SUCCESS is the cancel's own answer among the sn_slow replies.
        idleUntil { "SUCCESS" in messages() }
        assertTrue("SUCCESS" in messages())
        idleUntil { running.runningCallsCount() == 0 }
        assertEquals(0, running.runningCallsCount()) // the host has not answered
    }

    /**
     * The same polling as in the other tests, with the timeout fixed at 10_000 ms: at most about
     * 500 rounds of 20 ms.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun getNetworkTypeNamesTheConnection() {
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // The active network is set to a connected Wi-Fi one and then to none. getNetworkType must
        // answer WIFI and then NO_NETWORK.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals("WIFI", call("getNetworkType", "{}", "sn_wifi").getJSONObject("data").getString("netWorkType"))
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals("NO_NETWORK", call("getNetworkType", "{}", "sn_none").getJSONObject("data").getString("netWorkType"))
    }

    @Test
    fun switcherEnvironmentMovesTheNamedServiceOnly() {
        // Only the named switcher moves: the market URL becomes its environment-1 address while
        // the global environment stays 0. Without switcherName the call gets 401.
        assertEquals(200, call("switcherEnvironment", """{"switcherName":"MarketEnvironmentSwitcher","environment":1}""", "sn_env").getInt("code"))
        assertEquals("https://api.fat.vendor.example", MarketEnvironmentSwitcher.getUrl())
        assertEquals(0, EnvironmentManager.getGlobalEnvironment())
        assertEquals(401, call("switcherEnvironment", """{"environment":2}""", "sn_noname").getInt("code"))
    }

    @Test
    fun switcherGlobalEnvironmentMovesEveryService() {
        // The market switcher is read once before the global switch. The check afterwards shows
        // that a switcher already in use still picks up the global change.
        MarketEnvironmentSwitcher.getUrl()
        assertEquals(200, call("switcherGlobalEnvironment", """{"environment":3}""", "sn_global").getInt("code"))
        assertEquals("https://api.uat.vendor.example", MarketEnvironmentSwitcher.getUrl())
    }
}
