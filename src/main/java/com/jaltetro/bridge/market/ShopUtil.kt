/*
 * Opens the market page. openMarket first chooses a URL and initializes MarketManager. It then
 * builds and caches a MarketCacheBean from the args and the cached user, and passes it to
 * MarketManager with a PAD or PHONE type. Listener outcomes are forwarded to stateCallback.
 * GameMarketCaller.marketAutoOpenArgs is cleared on each call and set only when login is
 * intercepted.
 */
package com.jaltetro.bridge.market

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.market.MarketCallbackListener
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.cache.MarketCacheBean
import com.jaltetro.biz.market.cache.MarketCacheUtils
import com.jaltetro.biz.market.cache.UserInfo
import com.jaltetro.lib.info.InfoDeviceUtil
import com.jaltetro.lib.info.InfoEncryptASE
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache

import org.json.JSONObject

import timber.log.Timber

object ShopUtil {
    /**
     * Besides building the bean, this stores it through MarketCacheUtils. The identifying value is
     * encrypted from the product key, the product secret and the device id.
     */
    private fun getMarketCacheBean(marketArgs: MarketArgs) : MarketCacheBean{
        val bean = MarketCacheBean(
            null,
            marketArgs.productKey,
            marketArgs.productSecret,
            true,
            getUserInfo(marketArgs),
            customParameters = linkedMapOf(
                "bundleID" to Utils.getApp().packageName,
                "identifying" to InfoEncryptASE.simpleEncrypt(marketArgs.productKey,marketArgs.productSecret,CacheUtils.getDeviceId())
            )
        )
        MarketCacheUtils.putMarketCacheBean(bean)

        return bean
    }

    private fun getUserInfo(marketArgs: MarketArgs): UserInfo {
        val userCache = UserCache.getUserInfo()
        val userInfo = userCache?.userInfo
        // When a profile is cached, each null field becomes an empty string. Otherwise every
        // identity field is empty. userTag comes from marketArgs in both branches.
        userInfo?.let { baseInfo->
            return UserInfo(
                userId = UserCache.getUserId() ?: "",
                name = baseInfo.nickName ?: "",
                phoneNum = baseInfo.pureMobile?: "",
                avatar = baseInfo.avatarUrl ?: "",
                token = UserCache.getUserToken() ?: "",
                authToken = UserCache.getUserToken() ?: "",
                userTag = marketArgs.userTag?.toMutableMap()
            )
        }
        return UserInfo(
            userId = "",
            name = "",
            phoneNum = "",
            avatar = "",
            token = "",
            authToken = "",
            userTag = marketArgs.userTag?.toMutableMap()
        )
    }

    fun openMarket(marketArgs: MarketArgs, stateCallback: ((Boolean, String) -> Unit)? = null, openImpl: ((url: String, title: String?) -> Unit)? = null) {
        GameMarketCaller.marketAutoOpenArgs = null
        // A null or empty url in the args falls back to MarketManager's URL; for example, url = ""
        // uses getMarketUrl().
        val marketUrl = if (marketArgs.url.isNullOrEmpty()) MarketManager.getMarketUrl() else marketArgs.url
        if (marketUrl.isNullOrEmpty()) {
            stateCallback?.invoke(false,"url为空")
            return
        }
        val title = marketArgs.title
        // This runs on every call, before the bean is built, and a null env becomes environment 0.
        MarketManager.initialize(
            Utils.getApp(),
            environment = marketArgs.env?:0,
        )
        marketArgs.userTag?.let {
            MarketCacheUtils.putUserTags(it)
        }
        Timber.e("userTag = ${marketArgs.userTag}")
        MarketManager.openMarket(getMarketCacheBean(marketArgs), if(InfoDeviceUtil.isPad()) "PAD" else "PHONE" , object : MarketCallbackListener {
            override fun onMarketOpenSuccess() {
                Timber.e("打开商城成功")
                stateCallback?.invoke(true,"打开商城成功")
            }

            override fun onMarketOpenFail(message: String) {
                Timber.e("打开商城失败：$message")
                stateCallback?.invoke(false,message)
            }

            override fun onLoginStateInterceptor() {
                Timber.e("onLoginStateInterceptor")
                // The saved request gets an empty sn, and its mallId is empty when no bean is
                // cached.
                val sn = ""

                // Remember the request so the market can be reopened after login
                GameMarketCaller.marketAutoOpenArgs = MarketAutoOpenArgs(sn,MarketCacheUtils.getMarketCacheBean()?.mallId ?: "",marketUrl,marketArgs)
                // This sends LOGIN with an empty JSON object, and the call is skipped if
                // obtainEvent returns null.
                MarketManager.obtainEvent("LOGIN")?.event(JSONObject())
                stateCallback?.invoke(false,"用户未登录")
            }

        }, layer@{
            Timber.e("==>> openMarket:打开商城页面了  $it")
            // A supplied openImpl replaces the default launch and receives MarketManager's URL,
            // while the default launch uses marketUrl.
            if (openImpl != null) {
                openImpl.invoke(it, title)
                return@layer
            }
            CalculateMarketActivity.launch(ActivityUtils.getTopActivity(),marketUrl,title,null,false)
        })
    }
}
