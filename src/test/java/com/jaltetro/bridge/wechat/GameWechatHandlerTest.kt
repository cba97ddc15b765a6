package com.jaltetro.bridge.wechat

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.biz.wechat.WeChatHelper
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.nativeapp.util.ConstantUtils
import com.jaltetro.nativeapp.wechat.api.WechatApiHelper
import com.jaltetro.standin.StandInServer
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import android.os.Looper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GameWechatHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val api = "com.jaltetro.bridge.wechat.GameWechatHandler"

    @Before
    fun setUp() {
        TestApp.init()
        StandInServer.start()
        CocosJavascriptJavaBridge.clear()
        // SENT is shared between tests, so it is emptied before each one.
        StandInWXAPI.SENT.clear()
        // As at the app's start: the account SDK with WeChat, and WeChatHelper with the app's ids.
        AccountCoreManager.me.init(app, AccountConfig(
            environment = NetWorkEnvironment("FAT", baseUel = StandInServer.baseUrl),
            accountStorage = null, wxAppId = ConstantUtils.WX_API_ID, needOneKey = false, needWechat = true,
        ))
        // The config client has to be ready because the mini-program launch waits on a switch from
        // the config centre.
        JoJoConfigClient.init("app-id", "app-secret", false)
        WeChatHelper.getInstance().init(app, ConstantUtils.WX_API_ID, ConstantUtils.WX_API_ID)
        CocosCreateHandler.me()!!.hybrid.registerApi(GameWechatHandlerNew())
    }

    @After
    fun tearDown() {
        TestApp.clear()
        StandInServer.stop()
    }

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://$api/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    @Test
    fun miniProgramNeedsWeChat() {
        // Before installWeChat both endpoints refuse, and no request reaches the WeChat API.
        assertTrue(call("checkWeChatInstall", "{}", "sn_check0").getInt("code") != 200)
        assertTrue(call("openMiniProgram", """{"originalId":"gh_calc"}""", "sn_mini0").getInt("code") != 200)
        assertTrue(StandInWXAPI.SENT.isEmpty())

        TestApp.installWeChat()
        assertEquals(200, call("checkWeChatInstall", "{}", "sn_check1").getInt("code"))
        // The reply is 200 at once, even though the launch request itself is sent later.
        assertEquals(200, call("openMiniProgram", """{"originalId":"gh_calc","path":"pages/plan?day=3"}""", "sn_mini1").getInt("code"))
        // The launch waits for the compliance switch from the config centre (off: no consent dialog).
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper every 20 ms for up to 10 seconds, until the launch request is
        // recorded.
        while (StandInWXAPI.SENT.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val req = StandInWXAPI.SENT.last() as WXLaunchMiniProgram.Req
        assertEquals("gh_calc", req.userName)
        // The path is parsed as a URI to read its query. The game's day=3 is kept and
        // platform=Android is added.
        val path = Uri.parse(req.path)
        assertEquals("3", path.getQueryParameter("day"))
        assertEquals("Android", path.getQueryParameter("platform"))
    }

    @Test
    fun shareImageGoesThroughTheFileProvider() {
        TestApp.installWeChat()
        val image = File(app.cacheDir, "score.png").apply {
            // A real 40 by 40 PNG is written, so the share code has a readable image file.
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream())
        }
        var answer: Int? = null
        // The callback runs before shareImage returns, since answer is checked immediately
        // afterwards with no waiting.
        WechatApiHelper.shareImage(image.path, title = "42") { code, _ -> answer = code }

        assertEquals(200, answer)
        val req = StandInWXAPI.SENT.last() as SendMessageToWX.Req
        val uri = Uri.parse((req.message.mediaObject as WXImageObject).imagePath)
        // imagePath is a content URI from the app's file provider rather than the raw file path,
        // and it carries the cache-relative path /cache/score.png.
        assertEquals("com.jaltetro.JoJoCalculate.fileprovider", uri.authority)
        assertEquals("42", req.message.title)
        assertEquals("/cache/score.png", uri.path)
    }
}
