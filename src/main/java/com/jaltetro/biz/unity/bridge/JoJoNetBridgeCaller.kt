/*
 * Relays network connectivity changes to the bridge. A lazily created listener calls
 * notifyNetworkTypeChange on both connect and disconnect. That method reads the current type from
 * NetUtils, wraps it in a NetWorkTypeChange message for NetworkingModule and sends it through
 * BridgeDispatcher. Notifications start only after registerNetWorkStatusChangeListener is called
 * and stop after unregisterNetWorkStatusChangeListener.
 */
package com.jaltetro.biz.unity.bridge

import cn.shusheng.jojosherlock.android.unity.bridge.a.BridgeDispatcher
import cn.shusheng.jojosherlock.android.unity.bridge.b.BridgeMessage
import cn.shusheng.jojosherlock.android.unity.bridge.b.BridgeResponse
import cn.shusheng.jojosherlock.android.unity.bridge.d.BridgeCallback
import cn.shusheng.jojosherlock.android.unity.bridge.d.BridgeIds
import cn.shusheng.jojosherlock.android.unity.bridge.f.BridgeLogger

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.JsonObject
import com.jaltetro.biz.unity.bridge.utils.NetUtils

/**
 * 网络模块通知器
 */
object JoJoNetBridgeCaller {

    /**
     * This single shared instance is what lets unregister and register calls match the same
     * listener.
     */
    private val mNetworkStatusChangedListener: NetworkUtils.OnNetworkStatusChangedListener by lazy {
        object : NetworkUtils.OnNetworkStatusChangedListener{
            override fun onConnected(networkType: NetworkUtils.NetworkType) {
                // Both callbacks ignore their arguments and query NetUtils again, so connecting
                // and disconnecting produce the same kind of message.
                notifyNetworkTypeChange()
            }

            override fun onDisconnected() {
                notifyNetworkTypeChange()
            }
        }
    }

    /**
     * 网络状态改变时发送通知
     */
    internal fun notifyNetworkTypeChange() {
        val netWorkType = NetUtils.getNetworkType()
        val params = JsonObject()
        params.addProperty("netWorkType", netWorkType)
        // Each notification gets a fresh id from BridgeIds.newId().
        val bridgeMessage: BridgeMessage = BridgeMessage("NetworkingModule","NetWorkTypeChange", params, BridgeIds.newId())
        BridgeLogger.log("NetBridgeCaller", "notifyNetworkTypeChange: ${GsonUtils.getGson().toJson(bridgeMessage)}")
        BridgeDispatcher.instance().send(bridgeMessage, object : BridgeCallback{
            override fun onResponse(bridgeResponse: BridgeResponse) {
                // Any message carried back in the response is dispatched in turn; a null message
                // is skipped.
                bridgeResponse.message()?.dispatch()
            }
        })
    }

    /**
     * 注册网络监听
     */
    fun registerNetWorkStatusChangeListener(){
        // Removing the listener first keeps repeated register calls from adding it twice.
        NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkStatusChangedListener)
        NetworkUtils.registerNetworkStatusChangedListener(mNetworkStatusChangedListener)
    }

    /**
     * 解注册网络监听
     */
    fun unregisterNetWorkStatusChangeListener(){
        NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkStatusChangedListener)
    }
}
