package com.jaltetro.bridge.configcenter

import com.jaltetro.mediator.base.MediatorCallback

/**
 * Every method takes the raw params string, the reqSn used to match the reply, and the callback
 * that returns results. The New variants keep the same signature.
 */
interface IGameServerConfigHandler {
    /**
     * 检测版本更新
     */
    fun checkVersionUpdate(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 获取指定配置信息
     *
     * @param params 传入参数
     * @param reqSn  回调识别码
     * @param callback cocos回调
     */
    fun getConfigInfoWithKey(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 获取指定配置信息-New
     */
    fun getConfigInfoWithKeyNew(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 获取多个配置
     *
     * @param params 传入参数
     * @param reqSn  回调识别码
     * @param callback 回调 cocos
     */
    fun getConfigListWithKeys(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 获取多个配置-New
     */
    fun getConfigListWithKeysNew(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 获取指定规则信息
     *
     * @param params 传入参数
     * @param reqSn 回调识别码
     * @param callback 回调 cocos
     */
    fun getRuleListWithKey(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 获取指定规则信息-New
     */
    fun getRuleListWithKeyNew(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 注册配置
     * @param params 传入参数
     * @param reqSn 回调识别码
     * @param callback 回调 cocos
     */
    fun registerConfig(params: String, reqSn: String, callback: MediatorCallback)

    /**
     * 跳转到应用商店
     */
    fun toAppMarket(params: String, reqSn: String, callback: MediatorCallback)
}
