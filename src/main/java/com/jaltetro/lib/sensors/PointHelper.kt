/*
 * Sends analytics events through the shared SensorsDataAPI instance. Each helper is inline and
 * builds a fresh JSONObject by running the caller's lambda on it. It then passes a fixed event
 * name and that object to track, which is the only place in this object that calls the SDK.
 * trackEvent takes any event name, while every other helper fixes its own.
 */
package com.jaltetro.lib.sensors

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * 神策事件上报辅助类
 */
object PointHelper {

    /**
     * Every helper below ends here, so all events from this object reach the SDK through this one
     * call.
     */
    fun track(eventId: String, attr: JSONObject) {
        SensorsDataAPI.sharedInstance().track(eventId, attr)
    }

    /**
     * 页面浏览
     */
    inline fun pageView(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        // The backslash stops Kotlin from reading $pageview as a string template, so the sent name
        // starts with a literal dollar sign, as do $AppClick, $AppViewScreen and $WebClick.
        track("\$pageview", attr)
    }

    /**
     * 答题事件
     */
    inline fun answerQuestion(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        track("AnswerQuestion", attr)
    }

    /**
     * 通用点击事件
     */

    inline fun appClick(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        track("\$AppClick", attr)
    }

    /**
     * 触发通用事件
     */

    inline fun trackEvent(eventId: String, body: JSONObject.() -> Unit) {
        // Unlike the fixed-name helpers, the event name comes from the caller and is passed to the
        // SDK unchecked.
        val attr = JSONObject().apply(body)
        track(eventId, attr)
    }

    /**
     * 上传在App展示的页面信息
     */
    inline fun appViewScreen(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        track("\$AppViewScreen", attr)
    }

    /**
     * 加载上报，页面资源加载完成
     */
    inline fun loadFinish(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        track("LoadFinish", attr)
    }

    /**
     * 点击事件上报，用于点击页面里的按钮记录点击行为
     */
    inline fun webClick(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        track("\$WebClick", attr)
    }

    /**
     * 用户退出，即用户点击返回按钮、退出H5交互的行为
     */
    inline fun learnOut(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        track("LearnOut", attr)
    }

    /**
     * App升级主动上报
     */
    inline fun upgradeReport(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        track("UpgradeReport", attr)
    }

    /**
     * App场景化埋点-停留 AppStay
     */
    inline fun appStay(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        track("AppStay", attr)
    }

    /**
     * App场景化埋点-主动上报学习完成 LearnFinish
     */
    inline fun learnFinish(body: JSONObject.() -> Unit) {
        val attr = JSONObject().apply(body)
        track("LearnFinish", attr)
    }
}
