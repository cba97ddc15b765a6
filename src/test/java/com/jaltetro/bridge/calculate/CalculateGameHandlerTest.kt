package com.jaltetro.bridge.calculate

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.android.core.common.permission.manager.ui.activity.PermissionOverviewActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.base.component.permission.PermissionManagerSdk
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.lib.privacy.build.NetUrlMetaData
import com.jaltetro.lib.privacy.build.PrivacyAgreeManager
import com.jaltetro.lib.privacy.build.PrivacyAgreementParams
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.common.video.VideoPlayActivity
import com.jaltetro.nativeapp.feature.camera.CameraFragment
import com.jaltetro.nativeapp.feature.main.ThemeSaleQrCodeDialogFragment
import com.jaltetro.nativeapp.feature.pdfpreview.PdfPreviewFragment
import com.jaltetro.nativeapp.feature.pdfpreview.PdfPreviewViewModel
import com.jaltetro.nativeapp.feature.pdfpreview.PdfVipDialogFragment
import com.jaltetro.nativeapp.feature.qrcode.QrCodeEncoder
import com.jaltetro.nativeapp.util.DeviceIdSdk
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache
import com.jaltetro.standin.ShadowAppUtils
import com.jaltetro.standin.StandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Native graphics mode lets bitmap work run on real graphics code, such as the QR image the shoot
 * test draws and compresses to PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalculateGameHandlerTest {
    /**
     * Permissions are granted on this application's shadow, and activities started from the
     * application context are read from it.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Rebuilt before every test; handlers that show fragments add them to its
     * supportFragmentManager, where the tests find them by tag.
     */
    private lateinit var game: AppCompatActivity

    @Before
    fun setUp() {
        // TestApp.init runs before the activity is built and the handler is registered.
        TestApp.init()
        game = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A new handler instance is registered for every test; the !! throws if
        // CocosCreateHandler.me() returns null.
        CocosCreateHandler.me()!!.hybrid.registerApi(CalculateGameHandler())
        // Scripts the bridge recorded in earlier tests are dropped, so assertions over scripts()
        // only see this test's calls.
        CocosJavascriptJavaBridge.clear()
    }

    @After
    fun tearDown() {
        // Runs after every test, including tests that never started the server.
        StandInServer.stop()
        // Without this, a user cached by logIn in one test would still count as logged in for the
        // next.
        UserCache.clearUserCache()
    }

    /**
     * The param JSON is URL-encoded so its braces and quotes survive the query string. The reply's
     * "value" field is itself a JSON string, so it is parsed a second time. Each call uses its own
     * reqSn so awaitReply cannot pick up another call's reply.
     */
    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://com.jaltetro.bridge.calculate.CalculateGameHandler/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    /**
     * Runs the tasks already queued on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the app's work crosses io threads and the stand-in server). */
    private fun <T> waitFor(done: () -> T?): T {
        // The limit is wall-clock time, 10 s, because the awaited work also runs outside the
        // looper.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            // A null result means the condition is not ready yet. The first non-null value ends
            // the wait and is returned; for example, the lookup of a fragment returns the fragment
            // once it has been added.
            done()?.let { return it }
            // The short sleep gives io threads and the server time to progress between looper
            // passes.
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Both the cached user JSON (token and id "42") and the network token are set, so the handler
     * can read the user and its requests carry the token.
     */
    private fun logIn(token: String) {
        UserCache.cacheUserInfo("""{"authInfo":{"authToken":"$token"},"userInfo":{"id":"42","nickName":"小明"}}""")
        NetworkManager.updateUserToken(token)
    }

    @Test
    fun stateAndInfo() {
        // With nothing configured, check mode reports false.
        assertFalse(call("getCheckMode", "{}", "sn_check").getJSONObject("data").getBoolean("isCheckMode"))
        // The product key is read from this system property; the finally block removes it so it
        // cannot leak into other tests.
        System.setProperty("calculate.productKey", "pk-test")
        try {
            assertEquals("pk-test", call("getAPPVariousKeys", "{}", "sn_keys").getJSONObject("data").getString("productKey"))
        } finally {
            System.clearProperty("calculate.productKey")
        }
        // permissionType 0 is the camera here: granting CAMERA changes isAuthorized from 0 to 1.
        val camera = """{"permissionType":0}"""
        assertEquals(0, call("getSystemPermissionAuthorizedWithType", camera, "sn_cam0").getJSONObject("data").getInt("isAuthorized"))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals(1, call("getSystemPermissionAuthorizedWithType", camera, "sn_cam1").getJSONObject("data").getInt("isAuthorized"))
        // The flag the game sends is stored and then read back through the companion's
        // newLoginEnable().
        call("loginLaunchType", """{"newLoginEnable":true}""", "sn_login")
        assertTrue(CalculateGameHandler.newLoginEnable())
        logIn("tok-1")
        assertEquals("42", call("getUserInfo", "{}", "sn_user").getJSONObject("data").getJSONObject("userInfo").getString("id"))
    }

    @Test
    fun engineInitializedTellsTheGameOnceTheDeviceIdIsReady() {
        // The device id arrives asynchronously. ifEmpty turns a not-yet-set id into null so
        // waitFor keeps looping until it is filled.
        DeviceIdSdk.init(app)
        waitFor { DeviceIdSdk.getDeviceId().ifEmpty { null } }
        call("gameEngineInitialized", "{}", "sn_engine")
        // The handler answers the engine by pushing a nativeCallGame script carrying
        // OnNativeInitialized; after that, isNativeInited reports 1.
        assertTrue(CocosJavascriptJavaBridge.scripts().any { it.contains("nativeCallGame") && it.contains("OnNativeInitialized") })
        assertEquals(1, call("isNativeInited", "{}", "sn_inited").getJSONObject("data").getInt("isNativeInited"))
    }

    @Test
    fun themeSaleQrCodeShowsItsDialog() {
        // displayResult comes back right away, but the dialog is added later, hence the waitFor
        // below.
        val reply = call("displayThemeSaleQrCode", """{"url":"https://shop.test/theme"}""", "sn_qr")
        assertTrue(reply.getJSONObject("data").getBoolean("displayResult"))
        val dialog = waitFor { game.supportFragmentManager.findFragmentByTag("ThemeSaleQrCodeDialogFragment") as ThemeSaleQrCodeDialogFragment? }
        // The URL from the game reaches the dialog as its CONTENT_STR argument.
        assertEquals("https://shop.test/theme", dialog.requireArguments().getString(ThemeSaleQrCodeDialogFragment.CONTENT_STR))
    }

    @Test
    fun permissionSettingsOpensTheOverview() {
        call("permissionSettings", "{}", "sn_perm")
        // The overview page is started from the application context, so it is read from the
        // application's shadow.
        assertEquals(PermissionOverviewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun customerServiceOpensTheSignedInPage() {
        logIn("tok-cs")
        call("openCustomerService", "{}", "sn_cs")
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The URL travels inside a bundle extra named "arguments". The customer-service path is
        // URL-encoded within it, which is why it is compared against Uri.encode.
        val url = page.getBundleExtra("arguments")!!.getString("url")!!
        assertTrue(url, url.contains("appWebLogin?authToken=tok-cs") && url.contains(Uri.encode("/account/customer-service/list?")))
    }

    @Test
    fun playVideoStartsThePlayer() {
        // orientation 1 is passed through unchanged, and hiddenControls 1 becomes
        // CONTROLLER_VISIBLE false. The defaults used below (-1 and true) make a missing extra
        // fail the test.
        call("playVideo", """{"url":"https://cdn.test/v.mp4","orientation":1,"hiddenControls":1}""", "sn_video")
        val player = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, player.component!!.className)
        assertEquals("https://cdn.test/v.mp4", player.getStringExtra("VIDEO_URL"))
        assertEquals(1, player.getIntExtra("VIDEO_ORIENTATION", -1))
        assertFalse(player.getBooleanExtra("CONTROLLER_VISIBLE", true))
    }

    @Test
    fun pdfShareWithoutPrivilegeShowsTheVipDialog() {
        StandInServer.start()
        logIn("tok-pdf")
        // the game says VIP, the server's privilege list (empty for this user) decides
        call("pdfPreview", """{"pdfFilePath":"/sdcard/a.pdf","pdfTitle":"口算","isVip":1}""", "sn_pdf")
        val preview = waitFor { game.supportFragmentManager.findFragmentByTag("PdfPreviewFragment") as PdfPreviewFragment? }
        // The lookup is scoped to the activity; the mIsVip check below relies on the fragment
        // using this same instance.
        val vm = ViewModelProvider(game)[PdfPreviewViewModel::class.java]
        // takeIf keeps the result null until both conditions hold: the privilege request has been
        // recorded and the view model has settled on not VIP.
        waitFor { StandInServer.calls("/api/gauss/user/v1/listUserPrivilege").firstOrNull()?.takeIf { vm.mIsVip.value == false } }
        // the share button ignores taps within 600 ms of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        preview.requireView().findViewById<View>(R.id.bt_share_pdf).performClick()
        idle()
        // The VIP dialog is added to the preview's child fragment manager, not to the activity's.
        assertNotNull(preview.childFragmentManager.findFragmentByTag("PdfVipDialogFragment") as? PdfVipDialogFragment)
    }

    @Test
    fun pdfPreviewLoadsTheViewerPageTheAppHoldsWithItsPdfJs() {
        // A remote URL is passed as pdfFilePath; the viewer receives it in its file query
        // parameter.
        call("pdfPreview", """{"pdfFilePath":"https://cdn.test/a.pdf","pdfTitle":"口算练习"}""", "sn_pdf_view")
        val preview = waitFor { game.supportFragmentManager.findFragmentByTag("PdfPreviewFragment") as PdfPreviewFragment? }
        // The WebView is the first child of fl_web_container.
        val web = preview.requireView().findViewById<ViewGroup>(R.id.fl_web_container).getChildAt(0) as WebView
        val url = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("https://cdn.test/a.pdf", url.getQueryParameter("file"))
        // The loaded page sits under /android_asset/, so removing that prefix gives its asset
        // name.
        val page = app.assets.open(url.path!!.removePrefix("/android_asset/")).reader().readText()
        // The lookahead requires a quote after ".js" but keeps it out of the match, so only the
        // script paths quoted in the page are collected.
        val scripts = Regex("""[\w/.]+\.js(?=['"])""").findAll(page).map { it.value }.toList()
        assertEquals(2, scripts.size) // the library and its worker
        // open throws for a missing asset, so the test fails if the page refers to a script the
        // app does not package.
        scripts.forEach { app.assets.open(it).close() }
    }

    @Test
    fun revokeClearsAgreementAndUserThenExits() {
        AccountCoreManager.me.init(app, AccountConfig(NetWorkEnvironment("FAT", baseUel = StandInServer.start()), accountStorage = null, needOneKey = false, needWechat = false))
        JPrivacyAgreement.init(PrivacyAgreementParams.with(app, NetUrlMetaData("1.0", "key", "ch")).obtainConfig().build()) {}
        // Both agreement flags start as true so the test can show that revoking clears each of
        // them.
        PrivacyAgreeManager.setAgree(true)
        CacheUtils.cacheAgree(true)
        logIn("tok-rv")
        // Recorded so the test can check that the exit comes at least 500 ms after the call.
        val start = System.currentTimeMillis()
        // The reply (code 200) arrives while the app is still running; the exit follows later.
        assertEquals(200, call("revokePrivacyPolicyAuthorization", "{}", "sn_revoke").getInt("code"))
        assertFalse(CacheUtils.getAgree())
        assertFalse(JPrivacyAgreement.isAgreed)
        assertFalse(UserCache.isUserLogin())
        // At reply time the agreement and user are already cleared, but the app has not exited
        // yet.
        assertFalse(ShadowAppUtils.hasExited())
        waitFor { ShadowAppUtils.hasExited().takeIf { it } }
        assertTrue(System.currentTimeMillis() - start >= 500)
        assertTrue(game.isFinishing)
    }

    @Test
    fun shootExpressionBookAnswersWithThePickedPhotoAndItsCode() {
        // The permission SDK is initialised and the camera permission granted before the shoot
        // call opens the camera fragment.
        PermissionManagerSdk.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The call is sent without waiting, because the reply only comes once a photo has been
        // picked.
        CocosGame.call("jojo://com.jaltetro.bridge.calculate.CalculateGameHandler/shootExpressionBook?param=%7B%7D&req_sn=sn_shoot")
        val camera = waitFor { game.supportFragmentManager.findFragmentByTag("CameraFragment") as CameraFragment? }
        val picture = File(app.cacheDir, "page.png")
        // A 400 px QR image encoding "book-7" is written to a PNG so the handler has a code to
        // decode from the picked photo.
        picture.outputStream().use { QrCodeEncoder.encodeAsBitmap("book-7", 400)!!.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        camera.requireView().findViewById<View>(R.id.iv_pick_photo).performClick()
        // Tapping the pick button starts an ACTION_GET_CONTENT activity for result from the game
        // activity.
        val pick = shadowOf(game).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The test returns the PNG's file Uri as the picked result, which lets the pending shoot
        // reply complete.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val data = JSONObject(CocosGame.awaitReply("sn_shoot").getString("value")).getJSONObject("data")
        assertEquals("book-7", data.getString("qrcodeContent"))
        assertTrue(File(data.getString("photoPath")).isFile)
        call("shootExpressionBookDismiss", "{}", "sn_dismiss")
        // ?.let { null } gives null while the fragment is still present, and ?: true ends the wait
        // once dismissal has removed it.
        waitFor { game.supportFragmentManager.findFragmentByTag("CameraFragment")?.let { null } ?: true }
    }
}
