/*
 * Drives the PDF preview's follow-to-unlock flow through the game bridge. setUp starts
 * StandInServer, initialises the account SDK, config client and WeChat helper, and caches a
 * signed-in user with token tok-gzh; it also opens an AppCompatActivity as the game host and
 * clears the recorded scripts and WeChat requests. tapShareOfLockedPdf writes a small PDF, calls
 * pdfPreview with needFollowGZH set, waits for the guide-data request and taps share. Without
 * WeChat a QR dialog's OK button unlocks; with WeChat a mini-program request is sent, and after
 * the host pauses and resumes the choice dialog's agree button unlocks. A book counts as unlocked
 * only when the server gets isBookUnLocked 1 and mIsBookUnLocked is true.
 */
package com.jaltetro.nativeapp.feature.main

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.biz.wechat.WeChatHelper
import com.jaltetro.bridge.CocosGame
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.feature.pdfpreview.PdfPreviewFragment
import com.jaltetro.nativeapp.feature.pdfpreview.PdfPreviewViewModel
import com.jaltetro.nativeapp.util.ConstantUtils
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.util.cache.UserCache
import com.jaltetro.standin.StandInServer
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** The PDF preview's follow-the-official-account unlock, started by the game's pdfPreview call as the program does. */
@RunWith(RobolectricTestRunner::class)
class FollowGZHUnlockTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var game: ActivityController<AppCompatActivity>
    /**
     * A getter, so each use fetches the main looper's shadow afresh.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        TestApp.init()
        AccountCoreManager.me.init(app, AccountConfig(NetWorkEnvironment("FAT", baseUel = StandInServer.start()),
            accountStorage = null, wxAppId = ConstantUtils.WX_API_ID, needOneKey = false, needWechat = true))
        JoJoConfigClient.init("app-id", "app-secret", false)
        WeChatHelper.getInstance().init(app, ConstantUtils.WX_API_ID, ConstantUtils.WX_API_ID)
        // Bridge calls run with this token and user id; NetworkManager gets the same token on the
        // next line.
        UserCache.cacheUserInfo("""{"authInfo":{"authToken":"tok-gzh"},"userInfo":{"id":"42"}}""")
        NetworkManager.updateUserToken("tok-gzh")
        game = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        GameBridgeSdk.init()
        CocosJavascriptJavaBridge.clear()
        // Cleared so that the isNotEmpty and last() checks see only this test's requests.
        StandInWXAPI.SENT.clear()
    }

    @After
    fun tearDown() {
        // Clears the property after each test, so a value set during one test does not carry into
        // the next.
        System.clearProperty(StandInWXAPI.INSTALLED_PROPERTY)
        StandInServer.stop()
        UserCache.clearUserCache()
    }

    /**
     * Polls done for up to 10 s, idling the main looper and sleeping 10 ms each round, so posted
     * UI work and server replies both get to run; the final assertTrue turns a timeout into a
     * failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            main.idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** The game previews a locked PDF that unlocks by following the account; the share button is tapped. */
    private fun tapShareOfLockedPdf(): Pair<PdfPreviewFragment, PdfPreviewViewModel> {
        val pdf = File(app.cacheDir, "book.pdf").apply { writeText("%PDF-1.4") }
        // needFollowGZH 1 locks the book; the QR URL and the mini-program id and path are the
        // values the tests later expect in the dialog and in the WeChat request.
        val param = """{"pdfFilePath":"${pdf.path}","pdfTitle":"口算","needFollowGZH":1,"GZHConfig":
            {"GZHQRCode":"${StandInServer.baseUrl}/files/gzh.png","miniProgramID":"gh_follow","miniProgramPath":"pages/follow"}}"""
        CocosGame.call("jojo://com.jaltetro.bridge.calculate.CalculateGameHandler/pdfPreview?param=${Uri.encode(param)}&req_sn=sn_pdf")
        // The reply's value is itself JSON, and its code must be 200 before the fragment is looked
        // up.
        assertEquals(200, org.json.JSONObject(CocosGame.awaitReply("sn_pdf").getString("value")).getInt("code"))
        val preview = game.get().supportFragmentManager.findFragmentByTag("PdfPreviewFragment") as PdfPreviewFragment
        val vm = ViewModelProvider(game.get())[PdfPreviewViewModel::class.java]
        // The share tap waits until the preview has requested guide data from the server.
        waitFor { StandInServer.calls("/api/gauss/user/v1/getPlayerGuideData").isNotEmpty() }
        main.idleFor(Duration.ofSeconds(1))  // the share button ignores taps in its first 600 ms
        preview.requireView().findViewById<View>(R.id.bt_share_pdf).performClick()
        main.idle()
        return preview to vm
    }

    private fun unlockReported() = StandInServer.calls("/api/gauss/user/v1/reportPlayerGuideData")
        .any { it.body.contains("\"isBookUnLocked\":1") }

    @Test
    fun withoutWeChatTheAccountQrCodeUnlocksOnceTheUserSaysFollowed() {
        val (preview, vm) = tapShareOfLockedPdf()
        val dialog = preview.childFragmentManager.findFragmentByTag("FollowGZHQrCodeDialogFragment") as FollowGZHQrCodeDialogFragment
        assertEquals("${StandInServer.baseUrl}/files/gzh.png", dialog.requireArguments().getString(FollowGZHQrCodeDialogFragment.CONTENT_STR))
        val buttons = dialog.requireView().findViewById<View>(R.id.ll_btn_group)
        assertEquals(View.INVISIBLE, buttons.visibility)
        // The button group starts invisible and is expected to be visible after 3 s of looper
        // time.
        main.idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, buttons.visibility)
        dialog.requireView().findViewById<View>(R.id.iv_ok).performClick()
        waitFor { unlockReported() && vm.mIsBookUnLocked.value == true }

        // unlocked: the next tap shares the file
        main.idleFor(Duration.ofSeconds(1))
        preview.requireView().findViewById<View>(R.id.bt_share_pdf).performClick()
        var chooser: Intent? = null
        // chooser keeps the first activity found, because each read of nextStartedActivity removes
        // it from the queue.
        waitFor { chooser = chooser ?: shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
    }

    @Test
    fun withWeChatTheMiniProgramOpensAndTheChoiceOnReturnUnlocks() {
        TestApp.installWeChat()
        val (preview, vm) = tapShareOfLockedPdf()
        waitFor { StandInWXAPI.SENT.isNotEmpty() }
        assertEquals("gh_follow", (StandInWXAPI.SENT.last() as WXLaunchMiniProgram.Req).userName)

        // Pausing and resuming the host is what brings up the choice dialog checked below.
        game.pause().resume()  // back from WeChat
        main.idle()
        val choice = preview.childFragmentManager.findFragmentByTag("CalculateChoiceDialogFragment") as CalculateFollowGZHChoiceDialogFragment
        choice.requireView().findViewById<View>(R.id.tv_agree).performClick()
        waitFor { unlockReported() && vm.mIsBookUnLocked.value == true }
    }
}
