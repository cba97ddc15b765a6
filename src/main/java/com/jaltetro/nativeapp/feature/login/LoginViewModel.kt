/*
 * Drives the login screen and reports login results to other modules. fatLogin and join call
 * CalculateRepository on the IO dispatcher. fatLogin posts its result to mFatLogin, and join turns
 * the fetched profile into a market UserInfo before notifying MarketManager and
 * CalculateCameCaller on Main. loginSuccess stores the login JSON in UserCache and passes its
 * token and user id to networking, config and statistics. join reads the cached user pack from
 * UserCache.getUserInfo, so it only sees what was cached before it runs.
 */
package com.jaltetro.nativeapp.feature.login

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.cache.MarketCacheUtils
import com.jaltetro.biz.market.cache.NativeLoginResp
import com.jaltetro.biz.market.cache.UserInfo
import com.jaltetro.biz.statisitic.StatisticHelper
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.bridge.market.GameMarketCaller
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.common.network.calculate.CalculateRepository
import com.jaltetro.nativeapp.common.network.calculate.UserEntity
import com.jaltetro.nativeapp.util.Toast
import com.jaltetro.nativeapp.util.cache.UserCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    var mQrCodeReAuthorize = MutableLiveData<Boolean>()
    var mQrCodeTipLive = MutableLiveData<String>()
    var mQrCodeLive = MutableLiveData<Bitmap>()

    var mFatLogin = MutableLiveData<UserPackInfo>()


    private val mCalculateRepository = CalculateRepository()


    /**
     * Returns null only when both inputs are null. The id comes from entity.ucId, or "0" without
     * an entity. The nick name prefers entity.name, then info's nickName, then empty. The auth
     * token fills both token slots, and the avatar is always empty. Example: a null entity and an
     * info with nickName "A" give id "0" and nickName "A".
     */
    private fun transUserInfo(
        info: UserPackInfo?,
        entity: UserEntity?,
        map: Map<String, String>? = null
    ): UserInfo? {
        if (entity == null && info == null) {
            return null
        }
        val id = (entity?.ucId ?: 0L).toString()
        val nickName = if (entity == null || entity.name == null) {
            info?.userInfo?.nickName ?: ""
        } else {
            entity.name
        }
        val avatar = ""
        val token = info?.authInfo?.authToken ?: ""
        return UserInfo(id, nickName, "", avatar, token, token, map?.toMutableMap())
    }

    /**
     * Success posts the returned data. Failure toasts result.info and posts null, so observers of
     * mFatLogin must treat null as failure.
     */
    fun fatLogin(userId: String) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                mCalculateRepository.fatLogin(userId)
            }
            if (result.isSuccess) {
                mFatLogin.postValue(result.data)
            } else {
                Toast.toastShort(result.info)
                mFatLogin.postValue(null)
            }
        }
    }

    fun join(callback: () -> Unit) {
        viewModelScope.launch {


            val userPackInfo = UserCache.getUserInfo()
            // Profile and tags are fetched one after the other. Only the profile result decides
            // success, and the tags data is passed on as it is even when that request failed.
            val userInfo = withContext(Dispatchers.IO) {
                val userInfoResult = mCalculateRepository.userInfo()
                val userTags = mCalculateRepository.getUserTags()
                if (userInfoResult.isSuccess) {
                    transUserInfo(
                        userPackInfo,
                        userInfoResult.data,
                        userTags.data
                    )
                } else {
                    null
                }
            }

            // Market callbacks, the bridge call and the caller's callback all run on the main
            // thread.
            withContext(Dispatchers.Main) {

                if (userInfo != null) {
                    MarketCacheUtils.putMarketUserInfoBean(userInfo)
                    // The LOGIN payload is read back from the market cache after the store and
                    // serialized to JSON. It falls back to "{}" when the cache bean or its user
                    // info is null.
                    val cacheBean = MarketCacheUtils.getMarketCacheBean()
                    MarketManager.doCallback(
                        "LOGIN",
                        cacheBean?.userInfo?.let { GsonUtils.toJson(it) } ?: "{}",
                        true
                    )

                    MarketManager.doCallback(
                        "NATIVE_LOGIN", GsonUtils.toJson(
                            NativeLoginResp(
                                status = 200,
                                authToken = userInfo.token
                            )
                        )
                    )

                    CalculateCameCaller.instance().accountLoginSuccess(userInfo.token)
                } else {
                    // On failure, NATIVE_LOGIN gets status -1002 and no token, and
                    // accountLoginSuccess is still called, with an empty token.
                    MarketManager.doCallback(
                        "NATIVE_LOGIN", GsonUtils.toJson(
                            NativeLoginResp(
                                status = -1002
                            )
                        )
                    )
                    CalculateCameCaller.instance().accountLoginSuccess("")
                }

                // Runs after either branch, so the callback means only that join finished, not
                // that login succeeded.
                callback()
            }
        }
    }

    fun loginSuccess(json: String) {
        // The cache write must come before the token and user id are read back from UserCache,
        // which default to empty strings when absent.
        mQrCodeTipLive.value = null
        UserCache.cacheUserInfo(json)
        CalculateCameCaller.instance().sendUserInfo(json)
        CalculateCameCaller.instance().invokeEvent("LoginWechatSuccess")

        val token = UserCache.getUserToken() ?: ""
        val userId = UserCache.getUserId() ?: ""

        NetworkManager.updateUserToken(token)
        com.jaltetro.biz.config_center.JoJoConfigClient.setUserToken(token)
        StatisticHelper.setUserId(userId)
    }


    fun openMarket(context: Context) {
        GameMarketCaller.autoOpenMarket()
    }

}
