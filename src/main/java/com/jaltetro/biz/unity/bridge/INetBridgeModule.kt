package com.jaltetro.biz.unity.bridge

import cn.shusheng.jojosherlock.android.unity.bridge.b.BridgeMessage
import cn.shusheng.jojosherlock.android.unity.bridge.d.BridgeCallback

/**
 * Network operations exposed over the bridge. Each call reads its BridgeMessage and reports its
 * result through the BridgeCallback rather than a return value. Only getModuleName returns
 * directly.
 */
interface INetBridgeModule {

    /**
     * 发起异步请求
     * [message] Content of the bridge message.
     * [callback] Notifies the result of the call.
     */
    fun request(message: BridgeMessage, callback: BridgeCallback)

    /**
     * 获取当前网络类型
     * [message] Content of the bridge message.
     * [callback] Notifies the result of the call.
     */
    fun getNetworkType(message: BridgeMessage, callback: BridgeCallback)

    /**
     * 取消请求
     * [message] Content of the bridge message.
     * [callback] Notifies the result of the call.
     */
    fun cancel(message: BridgeMessage, callback: BridgeCallback)

    /**
     * 切换网络环境
     * [message] Content of the bridge message.
     * [callback] Notifies the result of the call.
     */
    fun switcherEnvironment(message: BridgeMessage, callback: BridgeCallback)

    /**
     * 网络环境全局切换
     * [message] Content of the bridge message.
     * [callback] Notifies the result of the call.
     */
    fun switcherGlobalEnvironment(message: BridgeMessage, callback: BridgeCallback)

    /**
     * 模块名
     */
    fun getModuleName(): String
}
