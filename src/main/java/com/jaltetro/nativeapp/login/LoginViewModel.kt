/*
 * Drives the login flow's shared QR-code UI state and the work done once a login succeeds. The
 * three LiveData fields are read and written by the QR-code dialog, which gets this model at
 * activity scope. loginSuccess stores the returned login pack, passes it to the bridge, sets the
 * request token and reports the user id. join then fetches the server profile and tags on the IO
 * dispatcher, merges them with the same pack, and on the main thread caches and broadcasts the
 * result before running the caller's callback.
 */
package com.jaltetro.nativeapp.login

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import cn.ralneza.android.core.base.ocpd.HWOcpdManager
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.cache.MarketCacheUtils
import com.jaltetro.biz.market.cache.UserInfo
import com.jaltetro.biz.market.cache.UserTags
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.bridge.net.CalculateHttpHeader
import com.jaltetro.bridge.statistic.GameStatisticHandler
import com.jaltetro.lib.base.core.ext.toJson
import com.jaltetro.mediator.base.MediatorCallback
import com.jaltetro.nativeapp.util.CacheUtils
import com.jaltetro.nativeapp.util.InitializationUtils
import com.jaltetro.nativeapp.util.net.CalculateHttpClient
import com.jaltetro.nativeapp.util.net.UserEntity
import com.jaltetro.nativeapp.util.net.UserTagsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The dialog sets this to true when its tip is tapped, while the tip text and bitmap decide
     * what it shows; a null value clears either one.
     */
    var mQrCodeReAuthorize = MutableLiveData<Boolean>()
    var mQrCodeTipLive = MutableLiveData<String>()
    var mQrCodeLive = MutableLiveData<Bitmap>()

    /**
     * Returns null only when both sources are null. Otherwise uid comes from ucId or "0", the
     * nickname comes from the server name, then the pack nickname, then "", and the token comes
     * only from the pack. For example, a null user with pack nickname "A" gives UserInfo("0", "A",
     * "", "", token, tags).
     */
    private fun transUserInfo(userInfo: UserPackInfo?, user: UserEntity?, tags: UserTagsEntity? = null): UserInfo? {
        if (user == null && userInfo == null) {
            return null
        }
        val uid = (user?.ucId ?: 0L).toString()
        val nickName = user?.name ?: userInfo?.userInfo?.nickName ?: ""
        val token = userInfo?.authInfo?.authToken ?: ""
        // Null tags give null UserTags, and the last UserTags field is always null.
        val userTags = tags?.let {
            UserTags(
                it.vipActivateWay,
                it.userVipLevel,
                it.loginState,
                it.userStudyStatus,
                it.userVipState,
                null
            )
        }

        return UserInfo(uid, nickName, "", "", token, userTags)
    }

    fun join(lifecycleScope: LifecycleCoroutineScope, userPackInfo: UserPackInfo, callback: () -> Unit) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val userInfo = withContext(Dispatchers.IO) {

                    // The two requests run one after the other. Only the user-info result is
                    // checked, so tagResult.data is passed even if the tag call failed.
                    val result = CalculateHttpClient.userInfo()
                    val tagResult = CalculateHttpClient.getUserTags()
                    if (result.isSuccess()) {
                        transUserInfo(userPackInfo, result.data, tagResult.data)
                    } else {
                        null
                    }
                }
                withContext(Dispatchers.Main) {
                    if (userInfo != null) {
                        MarketCacheUtils.putMarketUserInfoBean(userInfo)
                        // Reads the entry back from the cache rather than serializing userInfo,
                        // and sends "{}" if the bean or its userInfo is missing.
                        val cacheBean = MarketCacheUtils.getMarketCacheBean()
                        val json = cacheBean?.userInfo?.toJson() ?: "{}"
                        MarketManager.doCallback("LOGIN", json, true)
                        CalculateCameCaller.instance().accountLoginSuccess(userInfo.token)
                    } else {
                        // Failure is still reported, with an empty token. The callback below runs
                        // in both branches.
                        CalculateCameCaller.instance().accountLoginSuccess("")
                    }
                    callback()
                }
            }
        }
    }

    fun loginSuccess(loginResult: UserPackInfo) {
        //清空二维码扫描原因
        mQrCodeTipLive.value = null
        // Falls back to 0 when the pack has no user or id, so the JSON becomes {"userId":"0"}.
        val userId = loginResult.userInfo?.id ?: 0
        val json = mapOf(
            "userId" to userId.toString(),
        ).toJson()
        // Caches the whole pack as JSON, including its auth info.
        val userInfoJson = GsonUtils.toJson(loginResult)
        CacheUtils.cacheUserInfo(userInfoJson)
        CalculateCameCaller.instance().sendUserInfo(loginResult)
        CalculateCameCaller.instance().invokeEvent("LoginWechatSuccess")

        val token = loginResult.authInfo?.authToken ?: ""
        // Set even when the token is empty, which replaces any earlier value with "".
        CalculateHttpHeader.setUserToken(token)
        // Both callback methods are empty, so the statistic response is ignored.
        GameStatisticHandler.instance().setUserId(json, "sm_300", object : MediatorCallback {
            override fun onResponseAndConnecting(s1: String, s2: String) {
            }

            override fun onResponseAndDisconnect(s1: String, s2: String) {
            }
        })

        // The channel report is only made on the HW channel.
        if (InitializationUtils.isHwChannel()) {
            HWOcpdManager.reportLogin(
                getApplication(), userId = loginResult.userInfo?.id ?: ""
            )
        }
    }
}
