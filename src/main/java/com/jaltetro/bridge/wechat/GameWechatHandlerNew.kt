package com.jaltetro.bridge.wechat

import android.text.TextUtils
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseError
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.nativeapp.wechat.api.WechatApiHelper
import io.reactivex.Observable
import timber.log.Timber

@ApiPath(path = "jojo://com.jaltetro.bridge.wechat.GameWechatHandler")
class GameWechatHandlerNew : BridgeApi() {
    @ApiEndpoint
    fun checkWeChatInstall(): Observable<String> {
        Timber.e("Bridge==>  checkWeChatInstall")
        val isInstall = AccountCoreManager.me.isWeChatInstalled()
        // A missing WeChat is reported as an error response inside the Observable, not as an
        // Observable error.
        return if (isInstall) {
            Observable.just(responseSuccess(Any()))
        } else {
            Observable.just(responseError("WeChat is not install"))
        }
    }

    @ApiEndpoint
    fun initWeChat(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>  initWeChat  params:$params  reqSn:$reqSn")
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun openMiniProgram(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>  openMiniProgram  params:$params  reqSn:$reqSn")

        val isInstall = AccountCoreManager.me.isWeChatInstalled()
        if (!isInstall) {
            return Observable.just(responseError("Wechat is not install"))
        }

        // Blank params and JSON that Gson cannot parse both yield null, which becomes a generic
        // parameter error below.
        val miniProgramArgs: MiniProgramArgs? = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, MiniProgramArgs::class.java)
            } catch (e: Exception) {
                null
            }

        } else {
            null
        }

        if (miniProgramArgs == null) {
            return Observable.just(responseErrorParams())
        }

        // An empty originalId is rejected with an error naming that field before anything is
        // opened, and a null path is passed on as an empty string.
        val originalId: String = miniProgramArgs.originalId
        if (originalId.isEmpty()) {
            return Observable.just(responseErrorParams(" originalId"))
        }
        val path: String = miniProgramArgs.path ?: ""
        WechatApiHelper.openMiniProgram(originalId, path, miniProgramArgs.type)
        return Observable.just(responseSuccess(Any()))
    }
}
