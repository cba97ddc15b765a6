/*
 * Declares the statistic operations the bridge can invoke. Each one takes a BridgeArgs and a
 * BridgeCallback and returns nothing, so every result goes back through the callback rather than a
 * return value. UnityStatisticBridgeModuleImpl implements it by forwarding each call to
 * StatisticHelper.
 */
package com.jaltetro.unity.bridge.statistic

import cn.shusheng.jojosherlock.android.unity.bridge.b.a as BridgeArgs
import cn.shusheng.jojosherlock.android.unity.bridge.d.a as BridgeCallback

interface IUnityStatisticBridgeModule {

    /**
     * 初始化神策，提供端传给神策的可选属性
     */
    fun initSensors(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 初始化友盟key
     */
    fun initUmeng(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 处理 scheme url
     */
    fun handleSchemeUrl(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 切换设备日志开关
     */
    fun setLogEnabled(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 清除userId
     */
    fun clearUserId(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 设置用户tag
     */
    fun setUserTag(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 清除用户tag
     */
    fun clearUserTag(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 设置用户id
     */
    fun setUserId(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 页面开始
     */
    fun pageTimerStart(args: BridgeArgs, callback: BridgeCallback)

    /**
     * Event timers are keyed by eventId: if args.a() yields no eventId, the implementation answers
     * either call through BridgeResponse.a.
     */
    fun eventTimerEnd(args: BridgeArgs, callback: BridgeCallback)
    fun eventTimerStart(args: BridgeArgs, callback: BridgeCallback)

    fun trackAppInstall(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 页面结束
     */
    fun pageTimerEnd(args: BridgeArgs, callback: BridgeCallback)

    /**
     * 埋点数据
     */
    fun trackEvent(args: BridgeArgs, callback: BridgeCallback)

    /**
     * The only member without a callback; the implementation returns a fixed name.
     */
    fun getModuleName(): String
}
