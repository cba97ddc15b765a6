/*
 * Holds global market state: an entry URL chosen from an environment number, plus event handlers
 * and pending JavaScript callbacks, both keyed by id. initialize must run before openMarket,
 * because it sets the URL, switches the network environment, prepares the cache and creates the
 * HTTP client that openMarket uses. openMarket fetches mall info on the IO dispatcher, caches an
 * updated bean, then either reports a login interception or opens the market page with a query
 * string built from the cache. doCallback answers a registered callback with a success JSON
 * payload and removes it by default.
 */
package com.jaltetro.biz.market

import android.content.Context
import android.text.TextUtils
import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.market.cache.MarketCacheBean
import com.jaltetro.biz.market.cache.MarketCacheUtils
import com.jaltetro.biz.market.net.MarketEnvironmentSwitcher
import com.jaltetro.biz.market.net.MarketHttpClient
import com.jaltetro.biz.market.ui.MarketActivity
import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.INetworkClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object MarketManager {

    /**
     * Stays null until initialize runs, in which case openMarket opens an empty string instead of
     * a URL.
     */
    private var mMarketUrl: String? = null
    /**
     * Registering under an existing id replaces the earlier entry.
     */
    private val mMarketEvents: MutableMap<String, MarketEventInterface> = mutableMapOf()
    private val mMarketCallbacks: MutableMap<String, JoJoJsAsyncCallBack> = mutableMapOf()

    /**
     * Launched work runs on the main dispatcher, so result handling, cache writes and activity
     * launches happen on the main thread, and only the request moves to IO.
     */
    private val mainScope = MainScope()

    @JvmStatic
    fun getMarketUrl(): String? {
        return mMarketUrl
    }

    /**
     * @param marketCache 当需要传递预置环境信息时，可赋值，内部会缓存到全局
     */
    @JvmStatic
    fun initialize(
        context: Context, environment: Int,
        netWorkClient: INetworkClient = DefaultNetWorkClient(),
        marketCache: MarketCacheBean? = null
    ) {
        setMarketUrl(environment)
        MarketEnvironmentSwitcher.switcherEnvironment(environment)
        MarketCacheUtils.initialize(context)
        // The bean is stored only after MarketCacheUtils.initialize has run with the context.
        if (marketCache != null) {
            MarketCacheUtils.putMarketCacheBean(marketCache)
        }
        mMarketClient = MarketHttpClient(netWorkClient)
    }

    @JvmStatic
    fun registerEvent(id: String, event: MarketEventInterface) {
        mMarketEvents[id] = event
    }

    @JvmStatic
    fun unregisterEvent(id: String) {
        if (mMarketEvents.containsKey(id)) {
            mMarketEvents.remove(id)
        }
        // Removing an event also drops the callback under the same id, so both maps share their
        // ids.
        unregisterCallback(id)
    }

    @JvmStatic
    fun obtainEvent(id: String): MarketEventInterface? {
        if (mMarketEvents.containsKey(id)) {
            return mMarketEvents[id]
        }
        return null
    }

    fun containsCallback(id: String): Boolean {
        return mMarketCallbacks.containsKey(id)
    }

    @JvmStatic
    fun doCallback(id: String, data: String? = null, isRemove: Boolean = true) {
        // If no callback is registered for the id, nothing is sent. The payload is
        // jsDataSuccess(data) serialized by Gson.
        mMarketCallbacks[id]?.result(GsonUtils.toJson(jsDataSuccess(data)))
        if (isRemove) {
            mMarketCallbacks.remove(id)
        }
    }

    fun openMarket(
        marketCache: MarketCacheBean, platformType: String = "PHONE",
        marketCallbackListener: MarketCallbackListener? = null,
        openMarketImpl: ((String) -> Unit)? = null
    ) {
        // Missing cache fields become empty strings or an empty tag map, so the request and the
        // query string carry no nulls.
        val productKey = marketCache.productKey ?: ""
        val productSecret = marketCache.productSecret ?: ""
        val token = marketCache.userInfo?.token ?: ""
        val userTag = marketCache.userInfo?.userTag ?: mutableMapOf()
        val identifying = marketCache.customParameters?.get("identifying") ?: ""
        val bundleID = marketCache.customParameters?.get("bundleID") ?: ""
        mainScope.launch {
            val mallBaseInfo = withContext(Dispatchers.IO) {
                mMarketClient.mallInfo(productKey, productSecret, platformType, userTag, token)
            }
            if (mallBaseInfo.isSuccess()) {
                if (mallBaseInfo.data?.mallId?.isNotEmpty() == true) {
                    val mallId = mallBaseInfo.data!!.mallId!!
                    // Serializes data to JSON and reads it back to flatten its fields into a
                    // String map, which becomes the cached customParameters.
                    val customParameters = GsonUtils.fromJson<Map<String, String>>(
                        GsonUtils.toJson(mallBaseInfo.data),
                        GsonUtils.getMapType(String::class.java, String::class.java)
                    )
                    Timber.e("商城接口调用==>> mallId:$mallId  customParameters:$customParameters")
                    MarketCacheUtils.putMarketCacheBean(marketCache.copy(
                        mallId =mallId, customParameters = customParameters
                    ))
                    // Example: with loginSwitch true and token "", the listener gets
                    // onLoginStateInterceptor and nothing opens. With token "t", the URL becomes
                    // the base URL followed by ?token=t&identifying=…&mallId=….
                    if (mallBaseInfo.data!!.loginSwitch && TextUtils.isEmpty(token)) {
                        marketCallbackListener?.onLoginStateInterceptor()
                    } else {
                        val marketUrl = if (mMarketUrl != null) "$mMarketUrl?token=$token&identifying=$identifying&bundleID=$bundleID&productKey=$productKey&mallId=$mallId" else ""
                        // With no openMarketImpl, MarketActivity is launched from the current top
                        // activity. A supplied lambda receives the URL instead.
                        if (null == openMarketImpl) {
                            MarketActivity.launch(ActivityUtils.getTopActivity(), marketUrl)
                        } else openMarketImpl(marketUrl)
                        marketCallbackListener?.onMarketOpenSuccess()
                    }
                } else {
                    // No mall id returned: cache a placeholder mall and open the base URL
                    MarketCacheUtils.putMarketCacheBean(
                        MarketCacheBean("-1", marketCache.productKey, marketCache.productSecret)
                    )
                    // In this branch onMarketOpenSuccess is not called.
                    if (null == openMarketImpl) {
                        MarketActivity.launch(ActivityUtils.getTopActivity(), mMarketUrl ?: "")
                    } else openMarketImpl(mMarketUrl ?: "")
                }
            } else {
                Timber.e("请求商城配置信息失败," + mallBaseInfo.message)
                marketCallbackListener?.onMarketOpenFail(mallBaseInfo.message)
            }
        }
    }

    fun registerCallback(id: String, callback: JoJoJsAsyncCallBack) {
        mMarketCallbacks[id] = callback
    }

    fun unregisterCallback(id: String) {
        if (mMarketCallbacks.containsKey(id)) {
            mMarketCallbacks.remove(id)
        }
    }

    private fun setMarketUrl(environment: Int) {
        // Environments 1, 2 and 3 select the first address. Any other value, including 0, selects
        // the second.
        mMarketUrl = when (environment) {
            1, 2, 3 -> "https://market-fat.example/innovation-h5/shop-template"
            else -> "https://market.example/innovation-h5/shop-template"
        }
    }

    /**
     * Assigned only in initialize. openMarket reads it, so calling openMarket first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMarketClient: MarketHttpClient
}
