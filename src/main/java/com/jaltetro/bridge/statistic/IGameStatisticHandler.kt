/*
 * Declares the analytics bridge that game requests pass through, covering event tracking, page and
 * event timers, user binding and tags, logging, scheme URLs and SDK start-up. Fourteen of its
 * methods share the call shape (params, reqSn, callback) used by the other bridge handlers, where
 * params is a JSON string and the answer goes back through callback keyed by reqSn. Only
 * trackAppInstallNative, registerSuperProperties and unregisterSuperProperty take no callback: the
 * first two receive a ready JSONObject and the last a property name.
 */
package com.jaltetro.bridge.statistic

import com.jaltetro.mediator.base.MediatorCallback

import org.json.JSONException
import org.json.JSONObject

interface IGameStatisticHandler {

    /**
     * 初始化神策
     */
    @Throws(JSONException::class)
    fun initSensors(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [触发事件]
     */
    @Throws(JSONException::class)
    fun trackEvent(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [触发下载事件，安装后]
     */
    @Throws(JSONException::class)
    fun trackAppInstall(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [触发下载事件，安装后]
     */
    fun trackAppInstallNative(properties: JSONObject)

    /**
     * [注册事件公共属性]
     */
    fun registerSuperProperties(properties: JSONObject)

    /**
     * [删除事件公共属性, name 属性的名称]
     */
    fun unregisterSuperProperty(name: String)

    /**
     * [触发页面开始浏览事件]
     */
    fun pageTimerStart(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [触发页面结束浏览事件]
     */
    @Throws(JSONException::class)
    fun pageTimerEnd(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [触发事件开始统计]
     */
    fun eventTimerStart(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [触发事件结束统计]
     */
    @Throws(JSONException::class)
    fun eventTimerEnd(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [用户绑定]
     */
    fun setUserId(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [清除用户绑定]
     */
    fun clearUserId(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [用户标签]
     */
    @Throws(JSONException::class)
    fun setUserTag(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [清除用户标签]
     */
    fun clearUserTag(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * [开启/关闭日志]
     */
    fun setLogEnabled(params: String, reqSn: String, callback: MediatorCallback)

    /** [H5 唤起 app 时, 可以通过此节点获取到 H5 传递过来的路径以及参数]*/
    fun handleSchemeUrl(params: String, reqSn: String, callback: MediatorCallback)

    /** [友盟初始化]*/
    fun initUmeng(params: String, reqSn: String, callback: MediatorCallback)

}
