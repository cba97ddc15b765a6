/*
 * Connects bridge calls to StatisticHelper: each handler pulls its inputs out of args.a() with
 * null-safe lookups, forwards them to the matching StatisticHelper method and then answers through
 * callback.onResponse. Handlers that need a key (userId, tag, pageName, eventId) check it for
 * null. When it is null, they reply through BridgeResponse.a with a message instead of calling
 * StatisticHelper. On every path that returns normally, each handler calls onResponse exactly
 * once, after any StatisticHelper call, so the caller hears back only when that work is done. The
 * class holds no state, and the companion offers a setup step that needs no instance.
 */
package com.jaltetro.unity.bridge.statistic

import android.content.Context

import cn.shusheng.jojosherlock.android.unity.bridge.b.a as BridgeArgs
import cn.shusheng.jojosherlock.android.unity.bridge.d.a as BridgeCallback
import cn.shusheng.jojosherlock.android.unity.bridge.e.a as BridgeResponse

import com.blankj.utilcode.util.l0 as Utils
import com.jaltetro.biz.statisitic.StatisticHelper
import com.jaltetro.lib.base.core.ext.optBoolean
import com.jaltetro.lib.base.core.ext.optJsonObject
import com.jaltetro.lib.base.core.ext.optString

import l.a.a as Logger

/**
 * 主要用于实现关于JJCUnityStatisticHandler相关的提供方
 */
class UnityStatisticBridgeModuleImpl : IUnityStatisticBridgeModule {
    /**
     * Fallbacks when the left side is null: serverUrl becomes empty, isAgree becomes false and
     * enableLog becomes true; a null properties is passed on as is.
     */
    override fun initSensors(args: BridgeArgs, callback: BridgeCallback) {
        val serverUrl = args.a()?.optString("serverUrl") ?: ""
        val isAgree = args.a()?.optBoolean("isAgree") ?: false
        val enableLog = args.a()?.optBoolean("enableLog") ?: true
        val properties = args.a()?.optJsonObject("properties")
        StatisticHelper.initSensors( serverUrl,isAgree,enableLog, properties)
        callback.onResponse(BridgeResponse.c(args))
    }

    override fun initUmeng(args: BridgeArgs, callback: BridgeCallback) {
        callback.onResponse(BridgeResponse.c(args))
    }

    override fun handleSchemeUrl(args: BridgeArgs, callback: BridgeCallback) {
        // Only logs args.a(); nothing is parsed or dispatched.
        Logger.b("处理url:${args.a()}")
        callback.onResponse(BridgeResponse.c(args))
    }

    override fun setLogEnabled(args: BridgeArgs, callback: BridgeCallback) {
        // A null args.a() leaves logging off, because isEnabled falls back to false; the reply
        // goes through BridgeResponse.b with SUCCESS, as in setUserId.
        val isEnabled = args.a()?.optBoolean("isEnabled") ?: false
        StatisticHelper.setLogEnabled(isEnabled)
        callback.onResponse(BridgeResponse.b(args, "SUCCESS"))
    }



    override fun clearUserTag(args: BridgeArgs, callback: BridgeCallback) {
        // Utils.a() is the same call that setUserTag passes along with the tag.
        StatisticHelper.clearUserTag(Utils.a())
        callback.onResponse(BridgeResponse.c(args))
    }

    override fun clearUserId(args: BridgeArgs, callback: BridgeCallback) {
        StatisticHelper.clearUserId()
        callback.onResponse(BridgeResponse.c(args))
    }

    override fun setUserId(args: BridgeArgs, callback: BridgeCallback) {
        val userId = args.a()?.optString("userId")
        // The two checks are opposites, so exactly one reply goes out: a non-null userId gets
        // BridgeResponse.b with SUCCESS, and a null one gets BridgeResponse.a.
        if (userId != null) {
            StatisticHelper.setUserId(userId)
            callback.onResponse(BridgeResponse.b(args, "SUCCESS"))
        }
        if (userId == null) {
            callback.onResponse(BridgeResponse.a(args, "setUserId userId not be null"))
        }
    }

    override fun setUserTag(args: BridgeArgs, callback: BridgeCallback) {
        val properties = args.a()?.optJsonObject("tag")
        if (properties == null) {
            callback.onResponse(BridgeResponse.a(args, "setUserTag tag properties is not be null"))
        } else {
            StatisticHelper.setUserTag(Utils.a(), properties)
            callback.onResponse(BridgeResponse.c(args))
        }

    }

    override fun pageTimerStart(args: BridgeArgs, callback: BridgeCallback) {
        val pageName = args.a()?.optString("pageName")
        if (pageName == null) {
            callback.onResponse(BridgeResponse.a(args, "pageTimerStart pageName not be null"))
        } else {
            StatisticHelper.pageTimerStart(pageName)
            callback.onResponse(BridgeResponse.c(args))
        }
    }

    override fun pageTimerEnd(args: BridgeArgs, callback: BridgeCallback) {
        val pageName = args.a()?.optString("pageName")
        if (pageName == null) {
            callback.onResponse(BridgeResponse.a(args, "pageTimerStart pageName not be null"))
        } else {
            // Unlike pageTimerStart, this also forwards the nested properties object; pps stays
            // null if any step of this chain is null.
            val properties = args.a()?.optJsonObject()
            val pps = properties?.optJSONObject("properties")
            StatisticHelper.pageTimerEnd(pageName, pps)
            callback.onResponse(BridgeResponse.c(args))
        }
    }

    override fun eventTimerEnd(args: BridgeArgs, callback: BridgeCallback) {
        val eventId = args.a()?.optString("eventId")
        if (eventId == null) {
            callback.onResponse(BridgeResponse.a(args, "trackEvent eventId not be null"))
        } else {
            val properties = args.a()?.asJsonObject?.optJsonObject("properties")
            StatisticHelper.eventTimerEnd(eventId, properties)
            callback.onResponse(BridgeResponse.c(args))
        }
    }

    override fun eventTimerStart(args: BridgeArgs, callback: BridgeCallback) {
        val eventId = args.a()?.optString("eventId")
        if (eventId == null) {
            callback.onResponse(BridgeResponse.a(args, "trackEvent eventId not be null"))
        } else {
            StatisticHelper.eventTimerStart(eventId)
            callback.onResponse(BridgeResponse.c(args))
        }
    }

    override fun trackAppInstall(args: BridgeArgs, callback: BridgeCallback) {
        // No key is required, so there is no rejection path; a null properties value is forwarded
        // unchanged.
        val properties = args.a()?.optJsonObject()
        val properties_ = properties?.optJSONObject("properties")
        StatisticHelper.trackAppInstall(properties_)
        callback.onResponse(BridgeResponse.c(args))
    }

    override fun trackEvent(args: BridgeArgs, callback: BridgeCallback) {
        val eventId = args.a()?.optString("eventId")
        if (eventId == null) {
            callback.onResponse(BridgeResponse.a(args, "trackEvent eventId not be null"))
        } else {
            // Example: a payload with eventId and properties {level: 3} passes only {level: 3},
            // while one with eventId and score passes the whole object, eventId included.
            val properties = args.a()?.optJsonObject()
            val pps = properties?.optJSONObject("properties")
            // 有 properties 字段时只上报该字段，否则上报整个参数对象
            if (pps != null) {
                StatisticHelper.trackEvent(eventId, pps)
            } else {
                StatisticHelper.trackEvent(eventId, properties)
            }
            callback.onResponse(BridgeResponse.c(args))
        }
    }

    override fun getModuleName(): String {
        // A fixed string matching the handler name in the class doc, so every instance reports the
        // same name.
        return "JJCUnityStatisticHandler"
    }

    companion object {
        /**
         * Needs no instance; it forwards the Context, server url and debug flag straight to
         * StatisticHelper.initSensorsPreInit.
         */
        fun initSensorsPre(context: Context, serverUrl: String, isDebugMode: Boolean) {
            StatisticHelper.initSensorsPreInit(context, serverUrl, isDebugMode)
        }
    }

}
