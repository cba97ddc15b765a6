/*
 * Configures the web view layer once a device id exists. init registers a DeviceIdSdk listener,
 * and when it reports ready, initWeb builds a WebViewParamsConfig from app info, the environment's
 * wxAppId and that device id, and hands it to WebViewConfigManager. It also registers JsManager
 * handlers, so pages can trigger native login or open the online service.
 */
package com.jaltetro.nativeapp.util

import com.jaltetro.lib.info.InfoManager
import com.jaltetro.lib.webview.config.WebViewConfigManager
import com.jaltetro.lib.webview.config.WebViewParamsConfig
import com.jaltetro.lib.webview.js.JsEventEnum
import com.jaltetro.lib.webview.js.JsManager
import com.jaltetro.nativeapp.feature.login.account.AccountHelper
import com.jaltetro.nativeapp.web.WebViewContainerBuilderImpl
import timber.log.Timber

object WebViewSdk {

    internal fun initWeb(environment: Int, deviceId: String) {
        val params = WebViewParamsConfig(
            WebViewContainerBuilderImpl(),
            InfoManager.getAppInfo().packageName,
            InfoManager.getAppInfo().versionName,
            InfoManager.getAppInfo().channel,
            wxAppId = InitializationUtils.getWxAppId(environment),
            deviceId = deviceId
        )
        WebViewConfigManager.initWebViewParams(params)
        JsManager.apply {
            // Login is launched with argument 2, whose meaning is defined by AccountHelper.
            addEventListener(JsEventEnum.NATIVE_LOGIN) {
                Timber.e("接收到了NATIVE_LOGIN事件:$it")
                AccountHelper.launchLogin(2)
            }
            addEventListener(JsEventEnum.NATIVE_ONLINE_SERVER) {
                OnlineServiceHelper.openCustomService(it)
                // The page gets an empty JSON object as its reply after openCustomService returns.
                doCallback(JsEventEnum.NATIVE_ONLINE_SERVER, "{}")
            }
        }
    }

    fun init(environment: Int) {
        // Nothing is configured until DeviceIdSdk calls onReady, so the web params are unset
        // before that point.
        DeviceIdSdk.addDeviceIdReadyListener(object : IDeviceIdSdkListener {
            override fun onReady() {
                initWeb(environment, DeviceIdSdk.getDeviceId())
            }
        })
    }

}
