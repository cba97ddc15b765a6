/*
 * Registers the native API handlers on the Cocos handler's hybrid bridge, if one exists, and waits
 * for the device id lookup. When the id is ready, the base handler is registered again with the
 * original, still-prefixed id. Only then is the game sent the OnNativeInitialized event, so the
 * event follows the id-bearing registration. If the bridge is missing, nothing is registered, but
 * the event is still sent.
 */
package com.jaltetro.nativeapp.util

import com.blankj.utilcode.util.AppUtils
import com.jaltetro.bridge.base.GameBaseHandler
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.bridge.calculate.CalculateGameHandler
import com.jaltetro.bridge.common.GameCommonHandler
import com.jaltetro.bridge.configcenter.GameServerConfigHandler
import com.jaltetro.bridge.downloader.GameResDownloadHandler
import com.jaltetro.bridge.handle.CocosCreateHandler
import com.jaltetro.bridge.log.GameLogHandler
import com.jaltetro.bridge.logger.GameLoggerHandler
import com.jaltetro.bridge.market.GameMarketHandler
import com.jaltetro.bridge.net.GameNetworkingHandler
import com.jaltetro.bridge.statistic.GameStatisticHandler
import com.jaltetro.bridge.upgrade.GameUpgradeHandler
import com.jaltetro.bridge.wechat.GameWechatHandlerNew
import com.jaltetro.lib.info.InfoManager
import com.jaltetro.nativeapp.common.network.NetworkManager

object GameBridgeSdk {
    fun init() {
        // If me() or hybrid is null, the whole registration block is skipped without error.
        CocosCreateHandler.me()?.hybrid?.let { hybrid ->
            hybrid.registerApi(CalculateGameHandler())
            // This has the same simple name as the handler above but comes from the net package,
            // so it needs its full name.
            hybrid.registerApi(com.jaltetro.bridge.net.CalculateGameHandler())
            // Starts with an empty device id; onDeviceIdReady registers this handler again with
            // the real one.
            hybrid.registerApi(GameBaseHandler(""))
            hybrid.registerApi(GameServerConfigHandler(true))
            hybrid.registerApi(GameLogHandler(InfoManager.getAppInfo().channel, AppUtils.isAppDebug()))
            hybrid.registerApi(GameLoggerHandler(NetworkManager.calculateOkHttpClient()))
            hybrid.registerApi(GameCommonHandler())
            hybrid.registerApi(GameNetworkingHandler(NetworkManager.calculateRetrofitManager()))
            hybrid.registerApi(GameStatisticHandler())
            hybrid.registerApi(GameWechatHandlerNew())
            hybrid.registerApi(GameMarketHandler())
            hybrid.registerApi(GameResDownloadHandler())
            hybrid.registerApi(GameUpgradeHandler())
        }
        // If the id is already known, this listener runs right away, inside init.
        DeviceIdSdk.addDeviceIdReadyListener(object : IDeviceIdSdkListener {
            override fun onReady() {
                onDeviceIdReady()
            }
        })
    }

    private fun onDeviceIdReady() {
        CocosCreateHandler.me()?.hybrid?.let { hybrid ->
            hybrid.registerApi(GameBaseHandler(DeviceIdSdk.getOriginalDeviceId()))
        }
        // Runs whether or not the bridge was available above.
        CalculateCameCaller.instance().invokeEvent("OnNativeInitialized")
    }
}
