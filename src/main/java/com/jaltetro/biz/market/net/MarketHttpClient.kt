/*
 * Fetches the mall settings through Retrofit and returns them wrapped in ResponseWrapper. One
 * MarketHttpHeader instance is handed to RetrofitManager, and mallInfo writes the product key,
 * secret, token and channel into it before each request. Because that state is shared, each call
 * replaces the values left by the previous one. The manager and service are built lazily on first
 * use.
 */
package com.jaltetro.biz.market.net

import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.INetworkClient
import com.jaltetro.lib.net.RetrofitManager

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

class MarketHttpClient(private val networkClient: INetworkClient = DefaultNetWorkClient()) {

    private val mMarketHeaders = MarketHttpHeader()

    private val mRetrofitManager by lazy {
        RetrofitManager(MarketEnvironmentSwitcher, mMarketHeaders, networkClient)
    }

    private val mMarketService by lazy {
        mRetrofitManager.createService(MarketService::class.java)
    }

    suspend fun mallInfo(
        productKey: String = "YOUR_PRODUCT_KEY",
        productSecret: String = "YOUR_PRODUCT_SECRET",
        platformType: String = "PHONE",
        userDimensionValue: Map<String, String>,
        userToken: String? = null,
        channel: String? = null
    ): ResponseWrapper<MarketEntity> {
        mMarketHeaders.setProductKey(productKey)
        mMarketHeaders.setProductSecret(productSecret)
        mMarketHeaders.setUserToken(userToken)
        mMarketHeaders.setChannel(channel)
        // The full URL is built on each call from the base the switcher reports at that moment.
        val url = MarketEnvironmentSwitcher.getUrl() + "/api/nuwa/mall/v3/pre/settings"

        // Any exception other than cancellation is returned as a ResponseWrapper with code "ERROR" and a user-facing
        // message instead of being thrown.
        return try {
            // A null service result makes !! throw NullPointerException, which the generic catch
            // turns into the ERROR wrapper.
            mMarketService.marketInfo(
                url,
                platformType,
                userDimensionValue,
            )!!
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            ResponseWrapper(
                "ERROR",
                "网络异常，请检查网络是否连接"
            )
        }
    }
}
