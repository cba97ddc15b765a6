package com.sysaro.push

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.jaltetro.nativeapp.feature.push.PushHelper
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.pushBindings
import com.tencent.mmkv.MMKV
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The app's push start on a phone of [brand] (its channel chosen by the brand), then user [uid] joins. */
fun startPushOn(brand: String, uid: String) {
    val app = RuntimeEnvironment.getApplication()
    Utils.init(app)
    MMKV.initialize(app)
    ShadowBuild.setBrand(brand)
    StandInServer.start()
    PushHelper.init(app)
    shadowOf(Looper.getMainLooper()).idle()
    PushHelper.pushJoinSuccess(uid)
}

/** Waits for the report service to bind a token of [channel] to [uid] (and [token], if given); returns the token. */
fun awaitBinding(channel: String, uid: String, token: String? = null): String {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        StandInServer.calls("/api/msg/apppush/report-info").map { JsonParser.parseString(it.body).asJsonObject }
            .map { it.get("channel").asString to it.get("token").asString }
            .lastOrNull { (c, t) -> c == channel && (token == null || t == token) && pushBindings[t] == uid }
            ?.let { return it.second }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    fail("no $channel token bound to $uid: ${StandInServer.calls("/api/msg/apppush/report-info").map { it.body }}")
    throw AssertionError()
}
