package com.jaltetro.bridge

import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.common.GameCommonHandler
import com.jaltetro.bridge.handle.CocosCreateHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeDispatchTest {

    @Before
    fun setUp() {
        CocosCreateHandler.me()
        CocosJavascriptJavaBridge.clear()
    }

    @Test
    fun getVersionIsAnsweredThroughEvalString() {
        // The param is a percent-encoded empty JSON object; the reply carries recycle as true
        // along with the version value.
        CocosGame.call("jojo://cn.ralneza.hybrid.api.EnvApi/getVersion?param=%7B%7D&req_sn=sn_env")
        val reply = CocosGame.awaitReply("sn_env")
        assertEquals("Ralneza Hybrid 1.0.0", reply.getString("value"))
        assertTrue(reply.getBoolean("recycle"))
    }

    @Test
    fun unknownApiPathAndUnknownEndpointGetNoReply() {
        CocosGame.call("jojo://com.example.NoSuchApi/getVersion?req_sn=sn_path")
        CocosGame.call("jojo://cn.ralneza.hybrid.api.EnvApi/noSuchEndpoint?req_sn=sn_endpoint")
        // Waiting for the reply to this valid call gives the two bad calls the same time to
        // answer. Afterwards exactly one script, this reply, must exist.
        CocosGame.call("jojo://cn.ralneza.hybrid.api.EnvApi/getVersion?req_sn=sn_after")
        CocosGame.awaitReply("sn_after")
        assertEquals(0, CocosGame.replies("sn_path").size + CocosGame.replies("sn_endpoint").size)
        assertEquals(1, CocosJavascriptJavaBridge.scripts().size)
    }

    @Test
    fun badParamIsAnsweredWithParamError() {
        // GameCommonHandler is registered explicitly before the call. An empty param lacks
        // completion, so the reply is code 401 with a message naming that field.
        CocosCreateHandler.me()!!.hybrid.registerApi(GameCommonHandler())
        CocosGame.call("jojo://com.jaltetro.bridge.common.GameCommonHandler/copyContent?param=%7B%7D&req_sn=sn_bad")
        val value = JSONObject(CocosGame.awaitReply("sn_bad").getString("value"))
        assertEquals(401, value.getInt("code"))
        assertEquals("PARAM ERROR : completion", value.getString("message"))
    }
}
