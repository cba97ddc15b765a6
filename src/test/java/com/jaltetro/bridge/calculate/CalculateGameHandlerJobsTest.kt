package com.jaltetro.bridge.calculate

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.SurfaceView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.cocos.game.JoJoCalculateActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.wechat.WeChatHelper
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.feature.camera.CameraShareFragment
import com.jaltetro.nativeapp.util.ConstantUtils
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.nativeapp.util.cache.UserCache
import com.jaltetro.standin.ShadowAppUtils
import com.jaltetro.standin.StandInServer
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** A game host whose engine has no surface (yet). */
class NoSurfaceHostActivity : AppCompatActivity() {
    /**
     * Always returns null, so anything that asks this host for its surface view gets none.
     */
    fun getSurfaceView(): SurfaceView? = null
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalculateGameHandlerJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val api = "com.jaltetro.bridge.calculate.CalculateGameHandler"

    @Before
    fun setUp() {
        TestApp.init()
        CocosJavascriptJavaBridge.clear()
        StandInWXAPI.SENT.clear()
        GameBridgeSdk.init()
    }

    @After
    fun tearDown() {
        System.clearProperty(StandInWXAPI.INSTALLED_PROPERTY)
        StandInServer.stop()
        UserCache.clearUserCache()
        NetworkManager.updateUserToken(null)
        // Lets the Sensors SDKs started here drain and then drops them, so they cannot run a later
        // test's tasks out of order.
        TestApp.endSensors()
    }

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun exitAppFinishesTheGameAndEndsTheApp() {
        val game = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals(200, call("exitApp", "{}", "sn_exit").getInt("code"))
        // Exiting is observed through ShadowAppUtils; in addition, the activity set up as the game
        // must be finishing.
        assertTrue(ShadowAppUtils.hasExited())
        assertTrue(game.isFinishing)
    }

    @Test
    fun abTagIsTheOneAssignedAtTheFirstStartAndKept() {
        UserCache.initAbTag()
        val tag = call("getABTagNumber", "{}", "sn_ab0").getJSONObject("data").getString("ABTag")
        // The tag must be ABTag_ followed by a single digit; the tag itself is passed as the
        // assertion message so a failure shows it.
        assertTrue(tag, tag.matches(Regex("ABTag_[0-9]")))
        // A second initAbTag, as at the next start, must leave the assigned tag unchanged.
        UserCache.initAbTag() // the next start
        assertEquals(tag, call("getABTagNumber", "{}", "sn_ab1").getJSONObject("data").getString("ABTag"))
    }

    @Test
    fun pushThatStartedTheAppIsHandledOnceTheGameAsks() {
        // The push reaches the app as the launch intent's PATH and PARAMS extras; the url inside
        // PARAMS is percent-encoded.
        val launch = Intent(app, JoJoCalculateActivity::class.java)
            .putExtra("PATH", "/webview").putExtra("PARAMS", "jojo://push/webview?url=https%3A%2F%2Fh5.test%2Fnotice")
        Robolectric.buildActivity(JoJoCalculateActivity::class.java, launch).setup()
        // Clears the scripts produced during the activity's setup, so only the calls below are
        // counted.
        CocosJavascriptJavaBridge.clear()
        call("handlePushMessageWhenAppRestart", "{}", "sn_push0")
        // Counts the showWebView scripts whose decoded text contains the push url's host.
        val opened = { CocosJavascriptJavaBridge.scripts().count { it.contains("showWebView") && Uri.decode(it).contains("h5.test") } }
        assertEquals(1, opened())
        // Asking a second time finds the push already handled, so the count stays at 1.
        call("handlePushMessageWhenAppRestart", "{}", "sn_push1")
        assertEquals(1, opened())
    }

    @Test
    fun weChatInstalledFollowsThePhonesPackages() {
        // as at the app's start: the account SDK with its WeChat part
        AccountCoreManager.me.init(app, AccountConfig(NetWorkEnvironment("FAT", baseUel = StandInServer.start()),
            accountStorage = null, wxAppId = ConstantUtils.WX_API_ID, needOneKey = false, needWechat = true))
        assertFalse(call("isWechatInstall", "{}", "sn_wx0").getJSONObject("data").getBoolean("isWechatInstalled"))
        TestApp.installWeChat()
        assertTrue(call("isWechatInstall", "{}", "sn_wx1").getJSONObject("data").getBoolean("isWechatInstalled"))
    }

    @Test
    fun systemSettingOpensThisAppsDetails() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        call("openSystemSettingPage", "{}", "sn_setting")
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.action)
        // The data is "package:" plus this app's package name, which targets this app's details
        // page.
        assertEquals("package:${app.packageName}", page.dataString)
    }

    @Test
    fun screenshotOfTheGameSurfaceIsSharedToWeChat() {
        TestApp.installWeChat()
        WeChatHelper.getInstance().init(app, ConstantUtils.wechatId, ConstantUtils.WX_API_ID)
        // visible() attaches the activity's window, so its game surface can be captured.
        Robolectric.buildActivity(JoJoCalculateActivity::class.java).setup().visible()
        // A scene of 1 in the param must come out as WXSceneTimeline in the request that is sent.
        assertEquals(200, call("screenshotToWechat", """{"scene":1}""", "sn_shot").getInt("code"))
        val req = StandInWXAPI.SENT.last() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        // The screenshot file lives under files/shareData with a screenshot_ prefix; only the
        // start of the path is fixed.
        assertTrue(Uri.parse((req.message.mediaObject as WXImageObject).imagePath).path!!.startsWith("/files/shareData/screenshot_"))
    }

    @Test
    fun screenshotBeforeTheGameHasASurfaceIsRefused() {
        Robolectric.buildActivity(NoSurfaceHostActivity::class.java).setup()
        val reply = call("screenshotToWechat", "{}", "sn_nosurface")
        // Any code other than 200 counts as refused; the reply's text serves as the assertion
        // message.
        assertTrue(reply.toString(), reply.getInt("code") != 200 && reply.getString("message").endsWith("getSurfaceView is null"))
    }

    @Test
    fun shareImageShowsTheShareMenuOrSaysThereIsNoImage() {
        val game = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        call("shareImageToWeChat", """{"mediaPath":"/sdcard/score.png"}""", "sn_share")
        // The menu fragment is added later, so the test waits for it. Its argument keeps the path
        // exactly as given, even though no file exists there.
        val menu = TestApp.await { game.supportFragmentManager.findFragmentByTag("CameraShareFragment") as CameraShareFragment? }
        assertEquals("/sdcard/score.png", menu.requireArguments().getString(CameraShareFragment.IMAGE_PATH))
        // dismissNow removes the menu at once, so the absence check after the second call is not
        // confused by it.
        menu.dismissNow()

        // Without a mediaPath the call still answers 200; the refusal shows only as a toast, with
        // no menu opened.
        assertEquals(200, call("shareImageToWeChat", "{}", "sn_share_none").getInt("code"))
        val toast = TestApp.await { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text }
        assertEquals("分享图片不存在", toast.toString())
        assertNull(game.supportFragmentManager.findFragmentByTag("CameraShareFragment"))
    }

    @Test
    fun sharedPictureGoesToWeChatInTheSceneOfItsButton() {
        TestApp.installWeChat()
        WeChatHelper.getInstance().init(app, ConstantUtils.wechatId, ConstantUtils.WX_API_ID)
        val game = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picture = File(app.filesDir, "score.png")
        // Writes a real 4x4 PNG, so the share has an existing file to send.
        picture.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Each tap opens the menu for the picture, clicks the given button, and idles the main
        // looper so the send and the dismissal complete.
        val tap = { button: Int, sn: String ->
            call("shareImageToWeChat", JSONObject().put("mediaPath", picture.path).toString(), sn)
            val menu = TestApp.await { game.supportFragmentManager.findFragmentByTag("CameraShareFragment") as CameraShareFragment? }
            menu.requireView().findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // bt_wechat_person pairs with WXSceneSession and bt_wechat_circle with WXSceneTimeline;
        // each is checked in turn.
        for ((button, scene) in listOf(R.id.bt_wechat_person to SendMessageToWX.Req.WXSceneSession, R.id.bt_wechat_circle to SendMessageToWX.Req.WXSceneTimeline)) {
            tap(button, "sn_picture$scene")
            val req = StandInWXAPI.SENT.last() as SendMessageToWX.Req
            assertEquals(scene, req.scene)
            // Both sends carry the same files/score.png path, and the menu is gone after each one.
            assertEquals("/files/score.png", Uri.parse((req.message.mediaObject as WXImageObject).imagePath).path)
            assertNull(game.supportFragmentManager.findFragmentByTag("CameraShareFragment"))
        }

        // With the file deleted, the tap shows a toast and sends no third request, so the count
        // stays 2, and the menu stays open.
        picture.delete()
        tap(R.id.bt_wechat_person, "sn_picture_gone")
        assertEquals("media resource not found", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(2, StandInWXAPI.SENT.size)
        assertTrue(game.supportFragmentManager.findFragmentByTag("CameraShareFragment") != null)
    }

    @Test
    fun trackUserLoginSendsTheLoginEventWithTheGamesProperties() {
        val server = StandInServer.start()
        CocosGame.call("jojo://com.jaltetro.bridge.statistic.GameStatisticHandler/initSensors?param=" +
            Uri.encode("""{"serverUrl":"$server/sa","isAgree":true,"trackEvent":false}""") + "&req_sn=sn_sa")
        CocosGame.awaitReply("sn_sa")
        // Waits until sharedInstance returns exactly SensorsDataAPI rather than a subclass, which
        // is taken as the SDK having started.
        val sensors = TestApp.await { SensorsDataAPI.sharedInstance().takeIf { it.javaClass == SensorsDataAPI::class.java } }
        // A list that is safe to write from another thread, since the test reads it while polling
        // in await.
        val events = CopyOnWriteArrayList<Pair<String, JSONObject>>()
        // The callback records every event and returns true for each.
        sensors.setTrackEventCallBack { name, properties -> events.add(name to properties); true }
        // The cached user's id, 42, is what the SDK's login id must become.
        UserCache.cacheUserInfo("""{"authInfo":{"authToken":"tok-42"},"userInfo":{"id":"42"}}""")

        assertTrue(call("trackUserLogin", """{"from":"game"}""", "sn_track").getJSONObject("data").getBoolean("result"))
        val login = TestApp.await { events.firstOrNull { it.first == "UserLogin" }?.second }
        assertEquals("game", login.getString("from"))
        assertEquals("42", sensors.loginId)
    }
}
