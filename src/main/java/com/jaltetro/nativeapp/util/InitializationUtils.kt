/*
 * Starts the app's SDKs in two modes. Before the user agrees, it sets up only crash reporting, log
 * upload without a user id, and the market. After agreement, it runs the full set. Both modes take
 * an integer environment code: 0 is release, and 1, 2 and 3 are fat, dev and uat. getEnv and
 * initLogger treat any other code as release. The full path sets up logging, the config center,
 * the device id lookup, permissions and main-process-only SDKs, applies the cached account lane,
 * then sets up bridges, push, WeChat and analytics, and finally preloads two config beans.
 */
package com.jaltetro.nativeapp.util

import android.content.Context
import android.text.TextUtils
import cn.ralneza.android.core.base.newlogger.api.LogManager
import cn.ralneza.android.core.base.newlogger.upload.UploadConstant
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.base.component.permission.PermissionManagerSdk
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.biz.log.LogHelper
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.upgrade.AppUpgrade
import com.jaltetro.biz.wechat.WeChatHelper
import com.jaltetro.bridge.base.AndroidBridge
import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.info.InfoManager
import com.jaltetro.lib.sensors.SensorParams
import com.jaltetro.lib.sensors.SensorsHelper
import com.jaltetro.nativeapp.bean.ComplianceThirdSwitchAD
import com.jaltetro.nativeapp.bean.WebSslErrHandlerParameterConfig
import com.jaltetro.nativeapp.common.network.BsServiceEnvImpl
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.feature.login.account.AccountSdk
import com.jaltetro.nativeapp.feature.push.PushHelper
import com.jaltetro.nativeapp.up.UploadScene
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache
import com.tencent.bugly.crashreport.CrashReport
import garveto.EnvironmentInitializer
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object InitializationUtils {

    /**
     * Created on first use and kept for the object's life; only initSensors uses it, to move
     * analytics setup off the main thread.
     */
    private val mainScope : CoroutineScope by lazy { MainScope() }

    fun initWithAgree(context: Context, environment: Int) {
        // Any non-release environment turns on crash-report debug mode and selects the debug app
        // key.
        initLog(context, environment != 0)
        // Uses whatever user id is cached; if it is empty, no user id is attached to uploaded
        // logs.
        initLogger(environment, UserCache.getUserId())
        AndroidBridge.getInstance().setCocos2dxClassName(
            "org.cocos2dx.lib.Cocos2dxViewController")
        WebViewProcessUtils.handleWebViewDir(context)
        UserCache.initAbTag()
        // 初始化配置中心
        JoJoConfigClient.init(AppInfo.getProductKey(), AppInfo.getProductSecretKey(), AppUtils.isAppDebug())
        // Starts the asynchronous device id lookup that the listener registered by
        // GameBridgeSdk.init below waits on.
        DeviceIdSdk.init(context)
        PermissionManagerSdk.init(context)
        JoJoConfigClient.setAppChannel(InfoManager.getAppInfo().channel)
        InfoManager.init(context)
        // The upgrade, account, analytics and market SDKs are set up only in the main process.
        if (AniProcessUtils.isMainProcess(context)) {
            handleMainProcSdkInit(context, environment)
        }
        val accountLane = CacheUtils.getAccountLane()
        Timber.e("当前泳道缓存值:$accountLane")
        // A null or empty cached lane adds nothing to the network layer.
        if (accountLane != null && accountLane.isNotEmpty()) {
            NetworkManager.addAccountLane(accountLane)
        }
        if (UserCache.isUserLogin()) {
            CrashReport.setUserId(UserCache.getUserId())
        }
        GameBridgeSdk.init()
        WebViewSdk.init(environment)
        PushHelper.init(context)
        EnvironmentInitializer.init(environment, context)
        // Passes both the app id chosen by environment and the release app id.
        WeChatHelper.getInstance().init(Utils.getApp(), ConstantUtils.wechatId, ConstantUtils.WX_API_ID)
        // Runs after the config center has been initialised above.
        preLoadConfigData()
    }

    fun initWithoutAgree(context: Context) {
        // The environment comes from the cache, while crash-report debug mode follows the build's
        // debug flag rather than the environment.
        val environment: Int = CacheUtils.getEnvironment()
        initLog(context, AppUtils.isAppDebug())
        initLogger(environment, "")
        MarketManager.initialize(context, environment)
    }

    /**
     * Makes the same choice as ConstantUtils.wechatId, but from the code passed in instead of the
     * cache.
     */
    fun getWxAppId(environment: Int): String = if (environment == 0) {
        ConstantUtils.WX_API_ID
    } else {
        ConstantUtils.WX_API_ID_DEBUG
    }

    /**
     * Example: 2 gives "DEV"; 0, 4 or -1 give "RELEASE".
     */
    fun getEnv(env: Int): String {
        var environment = "RELEASE"
        when (env) {
            1 -> environment = "FAT"
            2 -> environment = "DEV"
            3 -> environment = "UAT"
        }
        return environment
    }

    fun isHwChannel(): Boolean {
        // This is an exact, case-sensitive comparison on the channel string.
        return InfoManager.getAppInfo().channel == "huawei"
    }

    /**
     * The returned values are not used here.
     */
    private fun preLoadConfigData() {
        ConfigPlatformHelper.getPreAdBean(
            "CComplianceThirdSwitchAD",
            ComplianceThirdSwitchAD::class.java
        )
        ConfigPlatformHelper.getPreAdBean(
            "WebSslErrHandlerParameter",
            WebSslErrHandlerParameterConfig::class.java
        )
    }

    private fun handleMainProcSdkInit(context: Context, environment: Int) {

        // Uses the global Application from Utils rather than the context passed in.
        val approveApplication = Utils.getApp()
        AppUpgrade.init(approveApplication,
            InfoManager.getAppInfo().channel,
            NetworkManager.calculateOkHttpClient()
        )
        AccountSdk.init(context, environment)
        initSensors(context, environment)
        MarketManager.initialize(context, environment)
    }

    private fun initLog(context: Context, isDebug: Boolean) {
        LogHelper.initBugly(context,
            getBuglyAppId(isDebug),
            InfoManager.getAppInfo().channel,
            AppUtils.getAppVersionName(),
            debugMode = isDebug
        )
    }

    private fun initLogger(environment: Int, uid: String?) {
        val deviceId = CacheUtils.getDeviceId()
        // Codes 1 to 3 map to the FAT, DEV and UAT upload environments; 0 and any other code stay
        // ENV_RELEASE, matching getEnv.
        var pmsEnv: UploadConstant.UploadEnv = UploadConstant.UploadEnv.ENV_RELEASE
        when (environment) {
            1 -> {
                pmsEnv = UploadConstant.UploadEnv.ENV_FAT
            }
            2 -> {
                pmsEnv = UploadConstant.UploadEnv.ENV_DEV
            }
            3 -> {
                pmsEnv = UploadConstant.UploadEnv.ENV_UAT
            }
        }
        // The device id comes from CacheUtils, because initWithAgree starts the DeviceIdSdk lookup
        // only after this call.
        LogManager.initXLog(
            deviceId, pmsEnv, 0, 0L, NetworkManager.calculateOkHttpClient(),
            false, EnvironmentManager.get(
                BsServiceEnvImpl
            ), UploadScene.UPLOAD_LOG.strategyUrl
        )
        // When uid is non-empty, extra data is replaced rather than merged; when it is empty,
        // earlier extra data is left unchanged.
        if (!TextUtils.isEmpty(uid)) {
            val extra: HashMap<String, String> = HashMap()
            extra["userId"] = uid ?: ""
            LogManager.extraData = extra
        }
    }

    private fun getBuglyAppId(isDebug: Boolean): String {
        return if (isDebug) AppInfo.getBuglyDebugKey() else AppInfo.getBuglyKey()
    }


    private fun initSensors(context: Context, environment: Int) {
        // 通过参数自动切换测试环境url
        val params = SensorParams(context)
        // The label is the tablet string when DeviceUtils.isTablet() is true, and the phone string
        // otherwise.
        val deviceType = if (DeviceUtils.isTablet()) "平板" else "手机"
        params.setChannel(InfoManager.getAppInfo().channel)
        params.setAppName(AppUtils.getAppName())
        params.setLob("JoJoCalculate")
        params.setPublicAb(UserCache.getAbTag())
        params.setDeviceType(deviceType)
        val userPubTag: MutableList<String> = ArrayList()
        // These fixed public tags are set regardless of login state.
        userPubTag.add("login_0")
        userPubTag.add("other")
        params.setUserPubTag(userPubTag)
        // The builder runs on an IO thread, so initSensors returns before analytics is ready. The
        // URL comes from getServerUrl: the release project for 0 and the default project for any
        // other code.
        mainScope.launch(Dispatchers.IO) {
            SensorsHelper.Builder()
                .setServerUrl(ConstantUtils.getServerUrl(environment))
                .enableLog(AppUtils.isAppDebug())
                .setIsHwOcpdEnable(isHwChannel())
                .autoUploadAppInstallEvent(true)
                .autoUploadAppStartEvent(true)
                .setProperties(params)
                .seEnableJavaScriptBridge(true).init(true)
        }
    }
}
