/*
 * Wraps the calculate Retrofit service so that each suspend call builds its URL from
 * NetworkSwitcher and returns an error wrapper instead of throwing. The join and tag calls feed
 * two login flows, which run on a MainScope held by this instance. webViewJoin only checks that
 * the join call succeeds and then reports a saved token. marketJoin parses account JSON and
 * fetches the user and tags on IO, then on the main thread caches the result and fires the market
 * and account callbacks. fatLogin picks its base URL from a cached environment number.
 */
package com.jaltetro.nativeapp.common.network.calculate

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.cache.MarketCacheUtils
import com.jaltetro.biz.market.cache.NativeLoginResp
import com.jaltetro.biz.market.cache.UserInfo
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.bridge.market.GameMarketCaller
import com.jaltetro.bridge.net.NetworkSwitcher
import com.jaltetro.lib.webview.js.JsEventEnum
import com.jaltetro.lib.webview.js.JsManager
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.util.cache.CacheUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class CalculateRepository {
    /**
     * Lazy, so the Retrofit service is built on the first request, not when the repository is
     * constructed.
     */
    private val mCalculateService by lazy {
        NetworkManager.calculateRetrofitManager().retrofit.create(CalculateService::class.java)
    }
    /**
     * Both login flows launch here; MainScope defaults to the main dispatcher, so marketJoin's
     * launch starts on the main thread.
     */
    private val scope = MainScope()

    suspend fun postPlayerGuideData(body: JsonObject): ResponseWrapper<Any> {
        return try {
            val url = NetworkSwitcher.getUrl() + "api/gauss/user/v1/reportPlayerGuideData"
            mCalculateService.reportPlayerGuideData(url, body)
        } catch (e: Exception) {
            Timber.e(e)
            ResponseWrapper("ERROR", e.message ?: "网络请求失败")
        }
    }

    suspend fun getPlayerGuideData(): ResponseWrapper<JsonObject> {
        return try {
            val url = NetworkSwitcher.getUrl() + "api/gauss/user/v1/getPlayerGuideData"
            mCalculateService.getPlayerGuideData(url)
        } catch (e: Exception) {
            Timber.e(e)
            ResponseWrapper("ERROR", e.message ?: "网络请求失败")
        }
    }

    // 2. 获取用户详细信息
    suspend fun userInfo(): ResponseWrapper<UserEntity?> {
        // The URL is built outside the try here, so an exception from getUrl propagates to the
        // caller; unlike the guide calls, nothing is logged.
        val url = NetworkSwitcher.getUrl() + "api/gauss/user/v1/join"
        return try {
            mCalculateService.userInfo(url)
        } catch (e: Exception) {
            ResponseWrapper("ERROR", e.message ?: "网络异常")
        }
    }

    // 3-1. 获取用户权限列表
    suspend fun getUserPrivilege(): ResponseWrapper<List<UserPrivilegeEntity?>?> {
        val listUserPrivilegeApi = NetworkSwitcher.getUrl() + "api/gauss/user/v1/listUserPrivilege"
        return try {
            mCalculateService.userPrivilege(listUserPrivilegeApi)
        } catch (e: Exception) {
            ResponseWrapper("ERROR", e.message ?: "网络异常")
        }
    }

    // 3-2. 用户标签
    suspend fun getUserTags(): ResponseWrapper<Map<String, String>> {
        val userTag = NetworkSwitcher.getUrl() + "api/gauss/user/v1/getUserTag"
        return try {
            mCalculateService.userTags(userTag)
        } catch (e: Exception) {
            ResponseWrapper("ERROR", e.message ?: "网络异常")
        }
    }

    /**
     * Returns null unless both the parsed pack and the join user exist, and marketJoin treats null
     * as a failed login. The nickname prefers the server name, then the pack's nickname, then an
     * empty string. The head URL is always empty, and mpToken repeats the auth token.
     */
    private fun transUserInfo(userInfo: UserPackInfo?, user: UserEntity?, tags: Map<String, String>? = null): UserInfo? {
        if (user == null || userInfo == null) {
            return null//无法授权登录
        }
        val userId = user.ucId.toString()
        val nickname = user.name ?: userInfo.userInfo?.nickName ?: ""
        val headUrl = ""
        val phone = userInfo.userInfo?.pureMobile ?: ""
        val token = userInfo.authInfo?.authToken ?: ""
        val mpToken = token
        return UserInfo(userId, nickname, headUrl, phone, token, mpToken, tags?.toMutableMap())
    }

    /**
     * The join result's user data is discarded. The caller's savedToken, not a server token, goes
     * to the web callback and the account caller, and failure reports status -1002.
     */
    fun webViewJoin(savedToken: String) {
        scope.launch(Dispatchers.Main) {
            // 用账号系统用户信息 loading
            val joinResponse = withContext(Dispatchers.IO) {
                userInfo()
            }
            if (joinResponse.isSuccess) {
                // 回调商城登录
                JsManager.doCallback(JsEventEnum.NATIVE_LOGIN, GsonUtils.toJson(NativeLoginResp(status = 200, authToken = savedToken)))
                CalculateCameCaller.instance().accountLoginSuccess(token = savedToken)
            } else {
                // 回调商城登录
                JsManager.doCallback(JsEventEnum.NATIVE_LOGIN, GsonUtils.toJson(NativeLoginResp(status = -1002)))
            }
        }
    }

    fun marketJoin(data:String?) {
        // Malformed JSON is logged and yields null, like null input. The requests still run, but
        // transUserInfo then returns null and the failure branch is taken.
        val userInfo = data?.let {
            try {
                GsonUtils.fromJson(data, UserPackInfo::class.java)
            }catch (e:Exception) {
                Timber.e("商城解析用户信息异常：" + e.message )
                null
            }
        }
        scope.launch (block = {
            // 用账号系统用户信息 loading
            val user = withContext(Dispatchers.IO) {
                val joinResponse = userInfo()
                // Tags are fetched after the join whatever its outcome, and their data is passed
                // as-is, so a failed tag call does not by itself fail the login.
                val response = getUserTags()
                if (joinResponse.isSuccess) {
                    transUserInfo(userInfo, joinResponse.data,response.data)
                }else {
                    null
                }
            }
            withContext(Dispatchers.Main) {
                if (user != null) {
                    // 保存商城登录信息
                    MarketCacheUtils.putMarketUserInfoBean(user)
                    // The cache is read back after saving; the LOGIN callback gets its user info
                    // as JSON, or "{}" when the cache holds none.
                    val cache = MarketCacheUtils.getMarketCacheBean()
                    val userInfo = cache?.userInfo?.let { GsonUtils.toJson(it) } ?: "{}"
                    // 通知商城登录成功
                    MarketManager.doCallback("LOGIN",userInfo, true)
                    MarketManager.doCallback("NATIVE_LOGIN", GsonUtils.toJson(NativeLoginResp(status = 200, authToken = user.token)))
                    // 通知上账号系统登录
                    CalculateCameCaller.instance().accountLoginSuccess(user.token)
                    //  商城跳转
                    GameMarketCaller.autoOpenMarket()
                } else {
                    // On failure, LOGIN is unregistered before NATIVE_LOGIN reports status -1002.
                    MarketManager.unregisterCallback("LOGIN")
                    // 回调商城登录失败
                    MarketManager.doCallback("NATIVE_LOGIN", GsonUtils.toJson(NativeLoginResp(status = -1002)))
                }
            }
        })
    }

    suspend fun fatLogin(params:String) : UcResponseWrapper<UserPackInfo> {
        val env = CacheUtils.getEnvironment()
        // Environment 2 selects dev and 3 selects UAT; any other value falls to the FAT base URL,
        // and the path is appended after the when.
        val url =  when (env) {
            2 -> NetworkSwitcher.getDevUrl()
            3 -> NetworkSwitcher.getUatUrl()
            else -> NetworkSwitcher.getFatUrl()
        } + "api/user-center/portal/appLoginByUserId"
        return try {
            mCalculateService.fatLogin(url,params)
        }catch (e: Exception){
            // Any exception maps to code 400 with its message.
            UcResponseWrapper(400, e.message ?: "网络异常")
        }
    }
}
