/*
 * Holds one pending set of market-open arguments and opens the market from them on demand, then
 * clears them. It also sends a market-closed request to a game engine.
 */
package com.jaltetro.bridge.market

import com.blankj.utilcode.util.ActivityUtils
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.bridge.core.ktx.request

object GameMarketCaller {
    var marketAutoOpenArgs: MarketAutoOpenArgs? = null

    fun autoOpenMarket() {
        marketAutoOpenArgs?.let {
            ShopUtil.openMarket(
                marketArgs = it.marketArgs!!,
                openImpl = { _url, title ->
                    CalculateMarketActivity.launch(ActivityUtils.getTopActivity(), _url, title, null, false)
                }
            )
        }
        // Cleared whether or not arguments were stored, so a stored request opens the market at
        // most once.
        marketAutoOpenArgs = null
    }

    fun marketClosed(engineType: MediatorInterface.GameEngineType, packageName: String, moduleName: String, methodName: String) {
        // The response handler is empty, so any reply from the engine is ignored.
        request(
            engineType = engineType,
            packageName = packageName,
            moduleName = moduleName,
            methodName = methodName
        ) {

        }
    }
}
