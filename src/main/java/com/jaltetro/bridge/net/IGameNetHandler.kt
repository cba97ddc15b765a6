/*
 * Defines the network calls the bridge exposes. Each takes a params string and the request's
 * reqSn. The two request overloads differ only in how the result is returned.
 */
package com.jaltetro.bridge.net

import com.jaltetro.mediator.base.MediatorCallback

interface IGameNetHandler {

    /**
     * This overload reports through ResponseCallback, whose success, error and fail methods each
     * carry reqSn.
     */
    fun request(params: String, reqSn: String, callback: ResponseCallback)

    fun request(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 取消请求
     */
    fun cancel(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 切换环境
     */
    fun switcherEnvironment(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 切换全局环境
     */
    fun switcherGlobalEnvironment(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 获取网络状态
     */
    fun getNetworkType(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 注册网络状态变化监听
     */
    fun registerNetWorkStatusChangeListener(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 取消注册网络状态变化监听
     */
    fun unregisterNetWorkStatusChangeListener(params: String, reqSn: String, callback: MediatorCallback)
}
