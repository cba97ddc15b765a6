/*
 * Takes statistics calls from Cocos, each with a parameter string, a request serial number and a
 * callback, and first passes a message with the params and reqSn to a.b. The two init methods stop
 * there. setUserId and setUserTag pass their arguments unchanged to the singleton
 * com.jaltetro.bridge.statistic.GameStatisticHandler. trackEvent also forwards to it, but first
 * flattens the nested properties object. This class is itself kept as one lazily built,
 * lock-guarded instance.
 */
package com.jaltetro.bridge.log

import androidx.annotation.Keep

import com.jaltetro.mediator.base.MediatorCallback

import l.a.a

import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: 神策埋点统计
 */
@Keep
class GameStatisticHandler {
    /**
     * 1.初始化神策参数信息
     */
    fun initSensors(params: String, reqSn: String, callback: MediatorCallback) {
        a.b("==>> Cocos --> Android：初始化神策    $params    $reqSn")
    }

    /**
     * 2.初始化友盟参数信息
     */
    fun initUmeng(params: String, reqSn: String, callback: MediatorCallback){
        a.b("==>> Cocos --> Android：初始化友盟    $params    $reqSn")
    }

    /**
     * 3.设置用户id
     */
    fun setUserId(params: String, reqSn: String, callback: MediatorCallback){
        a.b("==>> Cocos --> Android：设置用户ID    $params    $reqSn")
        com.jaltetro.bridge.statistic.GameStatisticHandler.instance().setUserId(params, reqSn, callback)
    }

    /**
     * 4.设置公共属性
     */
    @Throws(JSONException::class)
    fun setUserTag(params: String, reqSn: String, callback: MediatorCallback){
        a.b("==>> Cocos --> Android：设置全局初始化属性    $params    $reqSn")
        com.jaltetro.bridge.statistic.GameStatisticHandler.instance().setUserTag(params, reqSn, callback)
    }

    /**
     * 5.上报自定义数据
     */
    @Throws(JSONException::class)
    fun trackEvent(params: String, reqSn: String, callback: MediatorCallback){
        a.b("==>> Cocos --> Android：上报神策数据    $params    $reqSn")
        // For example {"event":"x","properties":{"a":1}} becomes {"event":"x","a":1}. A property
        // whose key matches a top-level key overwrites it. A properties value that is not an
        // object is dropped without being merged.
        val jsonParams = try {
            val jsonObject = JSONObject(params)
            val properties = jsonObject.optJSONObject("properties")
            properties?.let {
                val keys = properties.keys()
                keys?.let {
                    while (keys.hasNext()) {
                        val next = keys.next()
                        jsonObject.put(next, properties.opt(next))
                    }
                }
            }

            jsonObject.remove("properties")
            jsonObject.toString()
        } catch (e: Exception){
            // Any failure, such as params that are not valid JSON, forwards the original string
            // unchanged.
            params
        }

        com.jaltetro.bridge.statistic.GameStatisticHandler.instance().trackEvent(jsonParams, reqSn, callback)
    }

    companion object {
        private val instanceHolder: GameStatisticHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GameStatisticHandler() }

        @JvmStatic
        fun instance(): GameStatisticHandler {
            return instanceHolder
        }
    }
}
