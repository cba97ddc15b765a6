/*
 * Starts the account SDK and connects it to the app. AccountManager.me.init receives a core config
 * built from the environment code, the UI config from CalculateAccountConfig, an event callback
 * that forwards to StatisticHelper, a Glide-based image loader and a result callback. The result
 * callback is how the SDK reports account changes back; a null result code wipes the local user
 * cache and both user tokens. The mIsAccountSdkInited flag guards init, so later calls with a
 * different env are ignored.
 */
package com.jaltetro.nativeapp.feature.login.account

import android.app.Application
import android.content.Context
import android.widget.ImageView

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.ISensorCallback
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.IImageLoader

import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.biz.statisitic.StatisticHelper
import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.environment.impl.JalteTroEnvImpl
import com.jaltetro.lib.environment.impl.RalnezaApiEnvImpl
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.util.AppInfo
import com.jaltetro.nativeapp.util.InitializationUtils
import com.jaltetro.nativeapp.util.cache.UserCache

import okhttp3.OkHttpClient

import org.json.JSONObject

import timber.log.Timber

object AccountSdk {

    //记录账号SDK是否初始化，避免重复初始化
    private var mIsAccountSdkInited = false

    /**
     * Only the first call that completes takes effect. The flag is set after realInit returns, so
     * if realInit throws, the flag stays false and the next call tries again.
     */
    fun init(context: Context, env: Int) {
        if (mIsAccountSdkInited) {
            return
        }
        realInit(env, context)
        mIsAccountSdkInited = true
    }

    /**
     * The context must be the Application instance because it is cast to Application; any other
     * Context throws ClassCastException here.
     */
    private fun realInit(env: Int, context: Context) {
        Timber.e("当前使用的微信ID:${InitializationUtils.getWxAppId(env)}")
        AccountManager.me.init(
            app = context as Application,
            coreConfig = getCoreConfig(env),
            uiConfig = CalculateAccountConfig.getCalculateUiConfig(),
            sensorCallback = object : ISensorCallback {
                // A null event name becomes an empty string before tracking; properties pass
                // through unchanged.
                override fun event(eventName: String?, properties: JSONObject?) {
                    StatisticHelper.trackEvent(eventName.orEmpty(), properties)
                }

                // Gray-test key and value are only logged, never tracked.
                override fun abTestEvent(grayKey: String?, grayValue: Int) {
                    Timber.e("ISensorCallback  key:${grayKey},value:${grayValue}")
                }
            },
            imageLoader = object : IImageLoader {
                override fun loadImage(
                    imageView: ImageView,
                    url: String,
                    placeId: Int?,
                    errorId: Int?
                ) {
                    // Loads the url straight into the view using Glide with default options, bound
                    // to the view's own context.
                    Glide.with(imageView.context)
                        .load(url)
                        .into(imageView)
                }
            }
        ) { code: AccountResultCode?, flag: Boolean? ->
            Timber.e("账号SDK变更：${GsonUtils.toJson(code ?: Any())}")
            // A non-null code goes to handleResult; a null code instead resets local user state in
            // the block below.
            code?.handleResult()
            // A null code is treated as a sign-out: the user cache, the NetworkManager token and
            // the config-center token are all reset, so none of them still holds the old session.
            if (code == null) {
                UserCache.clearUserCache()
                NetworkManager.updateUserToken(null)
                JoJoConfigClient.setUserToken("")
            }
        }
    }

    /**
     * Builds a new AccountConfig, with new listener, interceptor and storage instances, on each
     * call. Only the environment code and WeChat app id depend on env; the API and web base URLs
     * come from EnvironmentManager lookups that do not take env.
     */
    private fun getCoreConfig(env: Int): AccountConfig {
        val httpClient: OkHttpClient = NetworkManager.ucHttpClient()
        return AccountConfig(
            environment = NetWorkEnvironment(
                env = InitializationUtils.getEnv(env),
                baseUel = EnvironmentManager[RalnezaApiEnvImpl],
                webUrl = EnvironmentManager[JalteTroEnvImpl]
            ),
            okHttpClient = httpClient,
            wxAppId = InitializationUtils.getWxAppId(env),
            oneKeyAppId = AppInfo.getAliOneKeyLogin(),
            noticeInterceptor = AccountNoticeInterceptorImpl(),
            transferToCustomerServiceListener = TransferToCustomerServiceListenerImpl(),
            accountStorage= AccountStorageImpl(),
        )
    }
}
