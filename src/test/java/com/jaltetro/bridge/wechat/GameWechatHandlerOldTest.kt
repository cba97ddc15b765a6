package com.jaltetro.bridge.wechat

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.jaltetro.mediator.base.MediatorCallback
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The unregistered GameWechatHandler (GameWechatHandlerNew serves its path): its mini-program launch alone. */
@RunWith(RobolectricTestRunner::class)
class GameWechatHandlerOldTest {

    @Test
    fun openMiniProgramSendsTheLaunchAndAnswers() {
        ApplicationProvider.getApplicationContext<Application>().let { Utils.init(it); MMKV.initialize(it) }
        System.setProperty(StandInWXAPI.INSTALLED_PROPERTY, "true")
        StandInWXAPI.SENT.clear()
        val answers = mutableListOf<String>()
        GameWechatHandler.instance().openMiniProgram("""{"originalId":"gh_1","path":"pages/a","type":2}""", "sn_mini",
            object : MediatorCallback {
                override fun onResponseAndConnecting(data: Any?, param: String, extra: Any?) {}
                override fun onResponseAndDisconnect(data: Any?, param: String, extra: Any?) { answers += "$param $data" }
            })
        val req = StandInWXAPI.SENT.single() as WXLaunchMiniProgram.Req
        assertEquals(listOf("gh_1", "pages/a", 2), listOf(req.userName, req.path, req.miniprogramType))
        assertEquals(listOf("sn_mini {}"), answers)
    }

    @After
    fun tearDown() {
        System.clearProperty(StandInWXAPI.INSTALLED_PROPERTY)
    }
}
