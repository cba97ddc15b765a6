/*
 * Exposes native actions to web pages through the JoJo JS bridge, so each annotated method can be
 * called from script with its named parameters and an async callback. The methods come in two
 * kinds. Some answer at once by passing a JSON string to callBack.result, built from
 * MarketCacheUtils or from values gathered here. Others store the callback in MarketManager under
 * a string key and then fire the event obtained for a key, leaving the reply to whatever handles
 * that event. Cache results and jsDataSuccess wrappers are serialized with Gson before being
 * returned.
 */
package com.jaltetro.biz.market.js

import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack
import cn.ralneza.android.core.base.webview.JoJoJsInterface
import cn.ralneza.android.core.base.webview.annotation.JoJoJsCallBack
import cn.ralneza.android.core.base.webview.annotation.JoJoJsMethod
import cn.ralneza.android.core.base.webview.annotation.JoJoJsParameter

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.cache.MarketCacheUtils
import com.jaltetro.biz.market.jsDataSuccess

import org.json.JSONObject

class MarketJavaScriptInterface : JoJoJsInterface {

    @JoJoJsMethod
    fun H5cWebToolbarVisible(@JoJoJsParameter("toolbarVisible") toolbarVisible: Boolean, @JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {

        // The callback is stored first and the event fired afterwards; if obtainEvent returns null
        // nothing is fired, yet the callback stays registered and this method itself never answers
        // it.
        MarketManager.registerCallback("TOOLBAR_VISIBLE", callBack)
        val event = MarketManager.obtainEvent("TOOLBAR_VISIBLE")

        val jsonObj = JSONObject()
        jsonObj.put("toolbarVisible", toolbarVisible)

        event?.event(jsonObj)
    }

    @JoJoJsMethod
    fun H5closeWebController(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {

        MarketManager.registerCallback("CLOSE", callBack)

        val event = MarketManager.obtainEvent("CLOSE")
        event?.event(JSONObject())
    }

    @JoJoJsMethod
    fun cacheCustomPageData(
        @JoJoJsParameter("id") id: String,
        @JoJoJsParameter("data") data: Map<String, String>,
        @JoJoJsParameter("isWriteToDisk") isWriteToDisk: Double = 0.0,
        @JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {

        // The data map is turned into Gson JSON and reparsed into a JSONObject for the cache;
        // isWriteToDisk is truncated toward zero, so 1.0 and 1.7 both give 1 and the default 0.0
        // gives 0.
        callBack.result(GsonUtils.toJson(MarketCacheUtils.cachePageData(id, JSONObject(GsonUtils.toJson(data)), isWriteToDisk.toInt())))
    }

    @JoJoJsMethod
    fun clearAllCache(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {
        callBack.result(GsonUtils.toJson(MarketCacheUtils.clearPageData()))
    }

    @JoJoJsMethod
    fun getPrivacyProtocolStatus(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {

        val jsonObj = JSONObject()
        // Fixed reply: no stored state is read, so isAgreeProtocol is true on every call.
        jsonObj.put("isAgreeProtocol", true)

        callBack.result(GsonUtils.toJson(jsDataSuccess(jsonObj.toString())))
    }

    @JoJoJsMethod
    fun getSafeAreaInsets(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {

        val activity = ActivityUtils.getTopActivity()
        // With no top activity the top inset is 0; otherwise the status bar height in pixels is
        // converted to dp, so 72 px on a screen of density 3 reports 24.
        val statusBarHeight = if (activity != null) ImmersionBar.getStatusBarHeight(activity) else 0

        val jsonObj = JSONObject()
        jsonObj.put("left", 0)
        jsonObj.put("top", SizeUtils.px2dp(statusBarHeight.toFloat()))
        jsonObj.put("right", 0)
        jsonObj.put("bottom", 0)

        callBack.result(GsonUtils.toJson(jsDataSuccess(jsonObj.toString())))
    }

    @JoJoJsMethod
    fun launchUserLogin(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {

        MarketManager.registerCallback("LOGIN", callBack)

        val loginEvent = MarketManager.obtainEvent("LOGIN")
        loginEvent?.event(JSONObject())
    }

    @JoJoJsMethod
    fun marketCustomStatus(@JoJoJsParameter("isPayed") isPayed: Double, @JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {

        timber.log.Timber.d("isPayed = %s", isPayed)
        // toInt truncates, so 1.0 and 1.5 fire the purchase event while 0.0 or 2.0 do nothing at
        // all, leaving the callback unregistered and never answered.
        if (isPayed.toInt() == 1) {
            MarketManager.registerCallback("BUY_VIP", callBack)

            val buyVipEvent = MarketManager.obtainEvent("BUY_VIP")
            buyVipEvent?.event(JSONObject())
        }
    }

    @JoJoJsMethod
    fun nativeLogin(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {

        MarketManager.registerCallback("NATIVE_LOGIN", callBack)

        val nativeLoginEvent = MarketManager.obtainEvent("LOGIN")
        nativeLoginEvent?.event(JSONObject())
    }

    @JoJoJsMethod
    fun obtainMarketInfo(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {
        callBack.result(GsonUtils.toJson(jsDataSuccess(MarketCacheUtils.getMarketCacheBeanJson())))
    }

    @JoJoJsMethod
    fun readCustomPageData(
        @JoJoJsParameter("id") id: String,
        @JoJoJsCallBack callBack: JoJoJsAsyncCallBack
    ) {
        callBack.result(GsonUtils.toJson(MarketCacheUtils.readPageData(id)))
    }

    @JoJoJsMethod
    fun setScreenOrientation(
        @JoJoJsParameter("orientation") orientation: Double,
        @JoJoJsCallBack callBack: JoJoJsAsyncCallBack
    ) {
        timber.log.Timber.d("orientation = %s", orientation)

        MarketManager.registerCallback("SET_ORIENTATION", callBack)

        val orientationEvent = MarketManager.obtainEvent("SET_ORIENTATION")

        val jsonObj = JSONObject()
        // The orientation Double is forwarded as it arrived, with no truncation or range check
        // here.
        jsonObj.put("orientation", orientation)

        orientationEvent?.event(jsonObj)
    }
}
