package com.jaltetro.bridge.configcenter

import android.app.Application
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.bridge.CocosGame
import com.jaltetro.nativeapp.util.GameBridgeSdk
import com.jaltetro.standin.StandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameServerConfigHandlerJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        Utils.init(app)
        StandInServer.start()
        CocosJavascriptJavaBridge.clear()
        // The config client is initialised before the bridge, so the handler finds it ready.
        JoJoConfigClient.init("app-id", "app-secret", false)
        GameBridgeSdk.init()
    }

    @After
    fun tearDown() {
        JoJoConfigClient.setAppChannel(null)
        StandInServer.stop()
    }

    private fun call(endpoint: String, param: String, reqSn: String): JSONObject {
        CocosGame.call("jojo://com.jaltetro.bridge.configcenter.GameServerConfigHandler/$endpoint?param=${Uri.encode(param)}&req_sn=$reqSn")
        return JSONObject(CocosGame.awaitReply(reqSn).getString("value"))
    }

    /**
     * Reads a header from the most recent recorded call to path. last() throws if no call was
     * made, and !! throws if the header is missing.
     */
    private fun header(path: String, name: String) = StandInServer.calls(path).last().header(name)!!

    @Test
    fun registerConfigPutsTheGamesKeyAndChannelOnTheRequestsAndNeedsTheSecret() {
        val reg = """{"appProductKey":"game-key","appProductSecret":"game-secret","appChannel":"huawei"}"""
        // After registration, the next config request carries the game's key and channel as
        // user-agent headers.
        assertEquals(200, call("registerConfig", reg, "sn_reg").getInt("code"))
        call("getConfigInfoWithKey", """{"configKey":"PrivacyVersion"}""", "sn_cfg")
        assertEquals("game-key", header("/api/nuwa/config/getConfig", "tm-useragent-productkey"))
        assertEquals("huawei", header("/api/nuwa/config/getConfig", "tm-useragent-appchannel"))
        // Registering without a secret fails with a message naming the missing parameter.
        assertEquals("PARAM ERROR : appProductSecret", call("registerConfig", """{"appProductKey":"k"}""", "sn_nosecret").getString("message"))
    }

    @Test
    fun configListAnswersEachKeyForTheDimensions() {
        // The keys are comma-separated and the answers come back in the same order: index 0 is
        // GameHomeNotice and index 1 is PrivacyVersion. The grade in dimensionDict picks the
        // "Grade 3" entry.
        val list = call("getConfigListWithKeys", """{"configKey":"GameHomeNotice,PrivacyVersion","dimensionDict":{"grade":"3"}}""", "sn_list")
            .getJSONArray("data")
        assertEquals("Grade 3 practice", list.getJSONObject(0).getJSONObject("configValue").getString("title"))
        assertEquals("1.0.0", list.getJSONObject(1).getJSONObject("configValue").getString("privacyVersion"))
    }

    @Test
    fun ruleListIsCutToTheRuleCount() {
        // ruleCount 1 is sent as a query parameter and the answer has one rule; without ruleCount
        // the request carries 10.
        val rules = call("getRuleListWithKey", """{"configKey":"GameHomeNotice","ruleCount":1}""", "sn_rules").getJSONArray("data")
        assertEquals(1, rules.length())
        assertEquals("1", StandInServer.calls("/api/nuwa/config/getRuleList").last().query["ruleCount"])
        call("getRuleListWithKey", """{"configKey":"GameHomeNotice"}""", "sn_rules10")
        assertEquals("10", StandInServer.calls("/api/nuwa/config/getRuleList").last().query["ruleCount"])
    }

    @Test
    fun theNewVariantsAskTheContentService() {
        val paths = listOf("getSingleAdContent", "getPositionsAdContent", "getMultipleAdContent").map { "/api/nuwa/content/$it" }
        // Counts taken before the calls, so the check only covers requests these three calls make.
        val before = paths.map { StandInServer.calls(it).size }
        val one = call("getConfigInfoWithKeyNew", """{"configKey":"GameHomeNotice","dimensionDict":{"grade":"3"}}""", "sn_new")
        assertEquals("Grade 3 practice", one.getJSONObject("data").getJSONObject("configValue").getString("title"))
        call("getConfigListWithKeysNew", """{"configKey":"PrivacyVersion"}""", "sn_listnew")
        call("getRuleListWithKeyNew", """{"configKey":"PrivacyVersion"}""", "sn_rulenew")
        // Taken together, the three New endpoints add exactly one request to each of the three
        // content-service paths.
        assertEquals(before.map { it + 1 }, paths.map { StandInServer.calls(it).size })
    }

    @Test
    fun adLocationAnswersItsContentAndAKeyIsNeeded() {
        val ads = call("getAllConfigByAdLocation", """{"configKey":"GameHomeNotice"}""", "sn_ad").getJSONArray("data")
        // The expected title is checked on the last entry of the ad list.
        assertEquals("Daily practice", ads.getJSONObject(ads.length() - 1).getJSONObject("configValue").getString("title"))
        // An empty configKey is refused with a message naming that parameter.
        assertEquals("PARAM ERROR : configKey", call("getAllConfigByAdLocation", """{"configKey":""}""", "sn_nokey").getString("message"))
    }

    @Test
    fun toAppMarketOpensTheStoreOrElseTheUrl() {
        val args = """{"packageName":"com.jaltetro.JoJoCalculate","url":"https://app.example/download"}"""
        // With no app store installed, the handler opens the given url.
        call("toAppMarket", args, "sn_url")
        assertEquals("https://app.example/download", shadowOf(app).nextStartedActivity.dataString)

        val store = ComponentName("com.store", "com.store.Details") // an app store is installed
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })
        assertEquals(200, call("toAppMarket", args, "sn_store").getInt("code"))
        assertEquals("market://details?id=com.jaltetro.JoJoCalculate", shadowOf(app).nextStartedActivity.dataString)
    }
}
