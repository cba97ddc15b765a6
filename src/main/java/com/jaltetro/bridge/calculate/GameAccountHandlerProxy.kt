/*
 * Exposes the account SDK to the game bridge under its ApiPath, and each endpoint answers with an
 * Observable<String> built by responseSuccess or responseError. Most endpoints act at once and
 * wrap a ready result in Observable.just. showLoginUI instead defers its work until subscription
 * on the main thread and answers only when the login screen reports a result. Logout clears the
 * account core, the stored user info and CalculateGameHandler in that order, and getUserInfo
 * delegates entirely to CalculateGameHandler. The only shared field is the pending login listener.
 */
package com.jaltetro.bridge.calculate

import android.content.pm.ActivityInfo
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.screen.ScreenOrientationUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseError
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.login.LoginLaunchArgs
import com.jaltetro.nativeapp.feature.login.account.AccountLoginUtils
import com.jaltetro.nativeapp.feature.login.account.AccountSdk
import com.jaltetro.nativeapp.feature.login.account.CalculateAccountConfig
import com.jaltetro.nativeapp.util.cache.CacheUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import org.json.JSONException

import timber.log.Timber

@ApiPath(
    path = "jojo://com.jaltetro.bridge.login.GameAccountHandler",
)
class GameAccountHandlerProxy : BridgeApi(){
    /**
     * Holds the callback for the login screen currently shown; it emits the result once and then
     * sets this field back to null.
     */
    private var mLoinListener: ((AccountResultCode) -> Unit)? = null

    /**
     * 初始化账号 sdk
     */
    @ApiEndpoint
    @JvmName("initAccountManager")
    fun initAccountManager(
        @ApiData params: String,
        @ApiReqSn reqSn: String,
    ): Observable<String> {
        // params and reqSn are only logged. The SDK is set up with the application context and the
        // environment cached in CacheUtils, and success is returned without waiting on anything.
        Timber.e("Bridge==>  initAccountManager  params:${params}  reqSn:${reqSn}")
        AccountSdk.init(
            context = Utils.getApp(),
            env = CacheUtils.getEnvironment()
        )
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 显示登陆页面
     */
    @ApiEndpoint
    @JvmName("showLoginUI")
    fun showLoginUI(
        @ApiData params: String,
        @ApiReqSn reqSn: String,
    ): Observable<String> {
        Timber.e("Bridge==>  showLoginUI  params:${params}  reqSn:${reqSn}")
        // Empty or unparsable params both give null, which falls back to portrait orientation
        // below.
        val loginLaunchArgs = if (TextUtils.isEmpty(params)) null else {
            try {
                GsonUtils.fromJson<LoginLaunchArgs>(params, LoginLaunchArgs::class.java)
            } catch (e: Exception) {
                null
            }
        }
        val orientation = loginLaunchArgs?.orientation() ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Nothing runs until the bridge subscribes; subscribeOn the main thread keeps the activity
        // lookup and the UI calls on that thread.
        return Observable.create<String> {emitter->
            val topActivity = ActivityUtils.getTopActivity()
            // A null top activity also fails this check, and the caller still gets a success
            // response whose login data carries the reason as its domain.
            if (topActivity !is AppCompatActivity) {
                Timber.e("Bridge==> showLoginUI  topActivity is null or not AppCompatActivity")
                emitter.onNext(responseSuccess(AccountLoginUtils.obtainLoginResponse(domain = "topActivity is null or not AppCompatActivity")))
                emitter.onComplete()
                return@create
            }
            ScreenOrientationUtils.changeOrientation(orientation)
            // The listener is stored in the field and also passed to showLoginActivity; the first
            // result it receives ends the stream.
            mLoinListener =  { accountResult->
                Timber.d("Bridge==> 账号数据变动  accountResult >> userInfo :${accountResult.userInfo}  status :${accountResult.status}")
                emitter.onNext(responseSuccess(AccountLoginUtils.obtainLoginResponse(accountResult)))
                emitter.onComplete()
                mLoinListener = null
            }
            AccountManager.me.showLoginActivity(topActivity as FragmentActivity, CalculateAccountConfig.getAccountConfiguration(), mLoinListener)
        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 注销
     */
    @ApiEndpoint
    @JvmName("logout")
    fun logout(): Observable<String> {
        Timber.e("Bridge==>  logout")
        // Clears the account core session first, then wipes the stored user info, then resets
        // CalculateGameHandler; the reply always reports isLogged false.
        AccountCoreManager.me.logout()
        UserInfoProviderProtocol.wipeOut()
        CalculateGameHandler.logout()
        return Observable.just(
            responseSuccess(
                mapOf("isLogged" to false)
            )
        )
    }

    /**
     * 账号管理
     */
    @ApiEndpoint
    @JvmName("showAccountManager")
    fun showAccountManager(): Observable<String> {
        Timber.e("Bridge==>  showAccountManager")
        // The top activity is read again for the cast below. Any other activity, including null,
        // gets an error response instead of the UI.
        if (ActivityUtils.getTopActivity() !is AppCompatActivity) {
            Timber.e("Bridge==>  showAccountManager  topActivity is null or not AppCompatActivity")
            return Observable.just(responseError(message = "topActivity is not AppCompatActivity"))
        }
        AccountManager.me.showAccountManager(ActivityUtils.getTopActivity() as AppCompatActivity, CalculateAccountConfig.getAccountConfiguration())
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 删除账号
     */
    @ApiEndpoint
    @JvmName("deleteAccount")
    fun deleteAccount(): Observable<String> {
        Timber.e("Bridge==>  deleteAccount")
        // Same guard as showAccountManager. On success only the logoff screen is opened, and the
        // response does not wait for the deletion outcome.
        if(ActivityUtils.getTopActivity() !is AppCompatActivity){
            Timber.e("Bridge==>  showAccountManager  topActivity is null or not AppCompatActivity")
            return Observable.just(responseError(message = "topActivity is not AppCompatActivity"))
        }
        AccountManager.me.showLogoffActivity(ActivityUtils.getTopActivity() as AppCompatActivity)
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 登陆状态
     */
    @ApiEndpoint
    @JvmName("isLogged")
    fun isLogged():Observable<String>{
        Timber.e("Bridge==>  isLogged")
        // Logged in means a non-null auth token is stored; an empty token string still counts as
        // logged.
        val authInfo = UserInfoProviderProtocol.getUserPackInfo().authInfo
        return Observable.just(responseSuccess(mapOf("isLogged" to (authInfo?.authToken != null))))
    }

    /**
     * 账号回调 状态
     */
    @ApiEndpoint
    @JvmName("userInfoChanged")
    fun userInfoChanged(
        @ApiData params: String,
        @ApiReqSn reqSn: String,
    ): Observable<String> {
        Timber.e("Bridge==>  userInfoChanged  params:${params}  reqSn:${reqSn}")
        // Acknowledges the notification without acting on it.
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 获取用户信息
     */
    @ApiEndpoint
    @JvmName("getUserInfo")
    @Throws(JSONException::class)
    fun getUserInfo(): Observable<String> {
        Timber.e("getUserInfo")
        // The Observable comes straight from CalculateGameHandler; @Throws only declares
        // JSONException for Java callers.
        return CalculateGameHandler.getUserInfoStr()
    }
}
