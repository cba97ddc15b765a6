/*
 * Starts the login flow and reports its outcome to whichever caller opened it. launchLogin uses
 * the account module when CalculateGameHandler.newLoginEnable is true and the older LoginActivity
 * otherwise; only the account-module path reports a result here. That result arrives through
 * mChangeListener, a one-shot callback that clears itself after running, and is routed by launch
 * type. On success it caches the user info and reports through CalculateRepository; on failure it
 * sends -1002 to the market or H5 side. Normal launches get no report either way.
 */
package com.jaltetro.nativeapp.feature.login.account

import androidx.fragment.app.FragmentActivity

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.cache.NativeLoginResp
import com.jaltetro.bridge.calculate.CalculateGameHandler
import com.jaltetro.lib.webview.js.JsEventEnum
import com.jaltetro.lib.webview.js.JsManager
import com.jaltetro.nativeapp.common.network.calculate.CalculateRepository
import com.jaltetro.nativeapp.feature.login.LoginActivity
import com.jaltetro.nativeapp.util.cache.UserCache

import timber.log.Timber

/**
 * 登录打开方式
 */
typealias LOGIN_LUNCH_TYPE = Int

object AccountHelper {

    /**
     * 默认值，普通类型
     */
    const val LAUNCH_TYPE_NORMAL = 0

    /**
     * 来自市场
     */
    const val LAUNCH_TYPE_MARKET = 1

    /**
     * 来自H5
     */
    const val LAUNCH_TYPE_WEB_VIEW = 2

    /**
     * 账号登录模块回调，单例
     */
    var mChangeListener:((accountResultCode: AccountResultCode) -> Unit)? = null

    @JvmStatic
    fun launchLogin(launchType: LOGIN_LUNCH_TYPE = LAUNCH_TYPE_NORMAL) {
        if (CalculateGameHandler.newLoginEnable()) {
            // Any result that is not a successful login, including a null one, counts as failure;
            // the listener nulls itself afterwards so a later result cannot reuse this launchType.
            mChangeListener = {
                Timber.e("打开登录界面收到了登录回调：$it")
                if (it != null && it.isLoginSuccess()){
                    //登录成功
                    handOnLoginSuccess(it, launchType)
                }else{
                    //登录失败
                    handOnLoginFail(launchType)
                }
                mChangeListener = null
            }
            AccountManager.me.showLoginActivity(
                ActivityUtils.getTopActivity() as FragmentActivity, CalculateAccountConfig.getAccountConfiguration(), mChangeListener
            )
        } else {
            // The legacy screen ignores launchType and always receives the market login source.
            LoginActivity.starter(
                ActivityUtils.getTopActivity(), true, true, "LOGIN_SOURCE_MARKET"
            )
        }
    }

    /**
     * 处理登录成功回调
     * 缓存登录信息，并向市场或者H5 发消息，告知登录成功。
     */
    private fun handOnLoginSuccess(accountResultCode: AccountResultCode, launchType: LOGIN_LUNCH_TYPE) {
        //用户信息缓存
        accountResultCode.userInfo?.also { UserCache.cacheUserInfo(it) }

        //这里是直接走的请求
        CalculateRepository().run {
            // LAUNCH_TYPE_NORMAL matches no branch, so a normal launch only caches the user info.
            when (launchType) {
                LAUNCH_TYPE_MARKET -> {
                    //市场跳转
                    marketJoin(accountResultCode.userInfo)
                }

                LAUNCH_TYPE_WEB_VIEW -> {
                    val token = accountResultCode.getUserToken()
                    // A missing token is reported to the web view as an empty string.
                    webViewJoin(token ?: "")
                }
            }
        }


    }

    /**
     * 处理登录失败
     */
    private fun handOnLoginFail(launchType: LOGIN_LUNCH_TYPE) {
        when (launchType) {
            LAUNCH_TYPE_MARKET -> {
                //-1002 登录失败
                MarketManager.unregisterCallback("LOGIN")
                // The market's LOGIN callback is unregistered before the -1002 result is sent on
                // NATIVE_LOGIN.
                MarketManager.doCallback(
                    "NATIVE_LOGIN", GsonUtils.toJson(NativeLoginResp(-1002))
                )
            }
            LAUNCH_TYPE_WEB_VIEW -> {
                //H5 处理登录失败
                JsManager.doCallback(JsEventEnum.NATIVE_LOGIN,GsonUtils.toJson(NativeLoginResp(-1002)))
            }
        }
    }
}
