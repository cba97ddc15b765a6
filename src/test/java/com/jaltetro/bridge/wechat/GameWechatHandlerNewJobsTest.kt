/*
 * Checks that initWeChat answers the game with code 200 once the bridge SDK is set up. The test
 * registers no handler itself, so the call relies on GameBridgeSdk.init for the registration. The
 * param %7B%7D is an empty JSON object, URL-encoded.
 */
package com.jaltetro.bridge.wechat

import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.nativeapp.util.GameBridgeSdk
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameWechatHandlerNewJobsTest {
    @Test
    fun initWeChatAnswersTheGame() {
        Utils.init(ApplicationProvider.getApplicationContext())
        CocosJavascriptJavaBridge.clear()
        GameBridgeSdk.init()
        CocosGame.call("jojo://com.jaltetro.bridge.wechat.GameWechatHandler/initWeChat?param=%7B%7D&req_sn=sn_wx")
        assertEquals(200, JSONObject(CocosGame.awaitReply("sn_wx").getString("value")).getInt("code"))
    }
}
