package com.jaltetro.bridge.net

import android.net.Uri
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.CocosGame
import com.jaltetro.bridge.TestApp
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.standin.StandInServer
import java.io.File
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UploadFileTest {
    private val api = "com.jaltetro.bridge.net.CalculateGameHandler"
    private lateinit var photo: File

    @Before
    fun setUp() {
        StandInServer.start()
        TestApp.init()
        CocosJavascriptJavaBridge.clear()
        CocosCreateHandler.me()!!.hybrid.registerApi(CalculateGameHandler())
        photo = File(RuntimeEnvironment.getApplication().cacheDir, "question.jpg").apply { writeText("JPEG 12+30=42") }
    }

    @After
    fun tearDown() {
        // Resets the token so that a signed-in test does not leave the next test signed in.
        NetworkManager.updateUserToken(null)
        TestApp.clear()
    }

    private fun upload(reqSn: String): JSONObject {
        // The param is JSON holding the file path, encoded with Uri.encode so that the path's
        // slashes and quotes survive in the query string.
        CocosGame.call("jojo://$api/uploadFile?param=${Uri.encode("""{"path":"${photo.path}"}""")}&req_sn=$reqSn")
        // The reply's value is itself a JSON string, and its data object carries code, url and
        // message.
        return JSONObject(CocosGame.awaitReply(reqSn, 20_000).getString("value")).getJSONObject("data")
    }

    @Test
    fun signedInUploadIsStoredAndItsUrlServesItBack() {
        NetworkManager.updateUserToken("token-42")
        val data = upload("sn_up")
        assertEquals(data.toString(), 200, data.getInt("code"))
        // Fetching the returned url must yield exactly the text written in setUp, which shows the
        // bytes were stored and are served back.
        assertEquals("JPEG 12+30=42", URL(data.getString("url")).readText())
    }

    @Test
    fun uploadWithoutSignInIsRefusedAsTokenError() {
        val data = upload("sn_refused")
        assertEquals(data.toString(), 1001, data.getInt("code"))
        assertEquals("鉴权认证信息无效", data.getString("message"))
    }
}
