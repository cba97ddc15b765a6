package com.jaltetro.bridge

import android.net.Uri
import android.os.Looper
import com.cocos.lib.CocosJavascriptJavaBridge
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The game's side in tests: sends a jojo:// call through the Cocos stand-in and reads the app's recorded replies. */
object CocosGame {

    fun call(uri: String) = CocosJavascriptJavaBridge.gameCall(uri)

    /** The replies to reqSn sent through evalString so far: {req_sn, recycle, value} with value decoded. */
    fun replies(reqSn: String): List<JSONObject> = CocosJavascriptJavaBridge.scripts()
        .filter { it.startsWith("CocosBridge.getInstance().nativeCallbackGame(\"") }
        .map { s ->
            val arg = s.substring(s.indexOf("(\"") + 2, s.lastIndexOf("\")"))
            JSONObject(arg.replace("\\\"", "\"").replace("\\\\", "\\"))
        }
        .filter { it.optString("req_sn") == reqSn }
        .onEach { it.put("value", Uri.decode(it.optString("value"))) }

    /** Runs the main looper until the app has answered reqSn. */
    fun awaitReply(reqSn: String, timeoutMs: Long = 10_000): JSONObject {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            replies(reqSn).firstOrNull()?.let { return it }
            Thread.sleep(10)
        }
        fail("no reply to $reqSn; scripts: ${CocosJavascriptJavaBridge.scripts()}")
        throw AssertionError()
    }
}
