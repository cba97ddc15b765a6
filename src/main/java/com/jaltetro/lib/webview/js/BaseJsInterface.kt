/*
 * Exposes native actions to web pages as bridge methods. Each method annotated with JoJoJsMethod
 * does one of four things: gathers app or device data, launches another app, switches back-button
 * interception, or forwards the request to listeners kept in JsManager. It answers through its
 * async callback with a JSON-serialized JoJoJsDataBean. nativeLogin, openHuaweiPay and
 * tmOpenCustomer do not reply themselves; they store the callback in JsManager so a native
 * listener can answer later through doCallback. The other methods reply before returning.
 */
package com.jaltetro.lib.webview.js

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build

import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack
import cn.ralneza.android.core.base.webview.JoJoJsInterface
import cn.ralneza.android.core.base.webview.annotation.JoJoJsCallBack
import cn.ralneza.android.core.base.webview.annotation.JoJoJsMethod
import cn.ralneza.android.core.base.webview.annotation.JoJoJsParameter
import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.lib.webview.WebViewActivity
import com.jaltetro.lib.webview.config.HuaweiPayParams
import com.jaltetro.lib.webview.config.WebViewConfigManager
import com.jaltetro.lib.webview.inter.IJsBackInterceptorSet
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import timber.log.Timber

/**
 * The interceptor set is the object whose isJSBackIntercept flag interceptAutoGoBackAction writes.
 */
class BaseJsInterface constructor(private val jsBackInterceptorSet: IJsBackInterceptorSet) :
    JoJoJsInterface {

    //------------------------JSBridge总接口-----------------------

    /**
     * 获取APP信息
     * @param callBack JoJoJsCallBack
     */
    @JoJoJsMethod
    fun appInfo(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {
        // Insertion order is kept, so keys serialize in the order they are added. On failure the
        // map still holds every key set before the exception, plus an error key.
        val map = LinkedHashMap<String, String>()
        try {
            val pm = Utils.getApp().packageManager
            val packageName = Utils.getApp().packageName
            //bundleID
            map["bundleID"] = packageName
            //AppName
            val pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            // labelRes is 0 when no label resource is set, and getString then throws, so the catch
            // path runs and appName and the later keys are missing.
            val labelRes = pi.applicationInfo.labelRes
            val appName = Utils.getApp().getString(labelRes)
            map["appName"] = appName
            //获取应用程序版本(versionName)
            val version = pi.versionName
            map["version"] = version ?: ""
            //获取Build版本(versionCode)
            map["build"] = pi.versionCode.toString()
            //获取渠道号
            map["channel"] = WebViewConfigManager.appChannel
            //联运渠道号
            WebViewConfigManager.webViewParams?.jointOperationsChannel?.let {
                map["jointOperationsChannel"] = it
            }
        } catch (e: Exception) {
            Timber.e("获取AppInfo失败:$e")
            // The error goes into the data map only; the reply is still built with jsDataSuccess,
            // so the page sees status 200 and must check for the error key.
            map["error"] = "获取AppInfo失败:$e"
        } finally {
            // The finally block sends exactly one reply whether or not collection failed. The map
            // is serialized first and the bean is serialized again, so data reaches the page as a
            // nested JSON string.
            callBack.result(
                GsonUtils.toJson(
                    jsDataSuccess(
                        GsonUtils.toJson(
                            map
                        )
                    )
                )
            )
        }
    }

    /**
     * 获取设备信息
     * @param callBack JoJoJsCallBack
     */
    @JoJoJsMethod
    fun deviceInfo(@JoJoJsCallBack("jojoJsCallBack") callBack: JoJoJsAsyncCallBack) {
        // Values are Any? so isPad stays a JSON boolean rather than a string.
        val map = HashMap<String, Any?>()
        val bean = JoJoJsDataBean()
        var isPad = false
        try {
            // Screens whose size bits are LARGE or XLARGE count as a pad. A failure here only
            // leaves isPad false and does not stop the rest of the reply.
            isPad = (Utils.getApp().resources.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            //操作系统版本
            val osVersion = "Android " + (Build.VERSION.RELEASE ?: "")
            //硬件设备厂商
            val manufacturer: String = Build.MANUFACTURER ?: ""
            //硬件设备型号
            val deviceBrand = Build.MODEL ?: ""
            //产品名称
            val osSdkVersion = Build.PRODUCT ?: ""
            // UUID comes from the configured params, not from the system, and is empty when no
            // params are set.
            val deviceToken = WebViewConfigManager.webViewParams?.deviceId ?: ""

            map["platform"] = "Android"
            map["os"] = "Android"
            map["osVersion"] = osVersion
            // The deviceBrand key receives the manufacturer and the deviceModel key receives
            // Build.MODEL.
            map["deviceBrand"] = manufacturer
            map["deviceModel"] = deviceBrand
            map["product"] = osSdkVersion
            map["UUID"] = deviceToken
            map["deviceName"] = null
            map["isPad"] = isPad
            bean.apply {
                data = GsonUtils.toJson(map)
                msg = "success"
                status = 200
            }
        } catch (e: Exception) {
            Timber.e("获取DeviceInfo失败:$e")
            // Only the fields set in the try block carry data, so on failure data stays unset and
            // status is 603.
            bean.apply {
                msg = "获取DeviceInfo失败:$e"
                status = 603
            }
        } finally {
            callBack.result(GsonUtils.toJson(bean))
        }
    }

    /**
     * 获取渠道号
     * @param callBack JoJoJsCallBack
     */
    @JoJoJsMethod
    fun getAppChannel(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {
        // The page receives data as the string {"value": channel}.
        callBack.result(
            GsonUtils.toJson(
                jsDataSuccess(
                    GsonUtils.toJson(
                        mapOf("value" to WebViewConfigManager.appChannel)
                    )
                )
            )
        )
    }

    /**
     * 打开微信
     * @param callBack JoJoJsCallBack
     */
    @JoJoJsMethod
    fun getWechatApi(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {
        val bean = JoJoJsDataBean()
        try {
            val start = Intent(Intent.ACTION_MAIN)
            // WeChat's launcher activity is targeted by an explicit component, so no chooser is
            // shown.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            start.addCategory(Intent.CATEGORY_LAUNCHER)
            // The flag is needed because the activity is started from the application context
            // rather than from an activity.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            start.component = cmp
            Utils.getApp().startActivity(start)
            bean.apply {
                status = 200
                msg = "success"
            }
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
            bean.apply {
                status = 603
                msg = "打开微信发生异常"
            }
        } finally {
            callBack.result(GsonUtils.toJson(bean))
        }
    }

    /**
     * 拦截默认左上角返回按钮的操作
     * @param intercepted 是否拦截，"true"：拦截
     * @param jojoJsCallBack JoJoJsCallBack
     */
    @JoJoJsMethod
    fun interceptAutoGoBackAction(
        @JoJoJsParameter("intercepted") intercepted: String?,
        @JoJoJsCallBack jojoJsCallBack: JoJoJsAsyncCallBack
    ) {
        // A missing parameter is rejected with 400 before the flag is touched.
        if (intercepted == null) {
            jojoJsCallBack.result(
                GsonUtils.toJson(
                    jsDataError(
                        "intercepted不能为空",
                        400
                    )
                )
            )
            return
        }

        // A failure thrown by the setter is caught here and answered with 500 instead of escaping
        // the bridge call.
        runCatching {
            //webview回退标识
            jsBackInterceptorSet.isJSBackIntercept = intercepted.toBoolean()
        }.onSuccess {
            jojoJsCallBack.result(
                GsonUtils.toJson(
                    jsDataSuccess()
                )
            )
        }.onFailure {
            Timber.i(it)
            jojoJsCallBack.result(
                GsonUtils.toJson(
                    jsDataError(
                        "interceptAutoGoBackAction发生异常,e:$it",
                        500
                    )
                )
            )
        }
    }

    /**
     * Reports whether the Alipay package is installed and enabled. getApplicationInfo throws when
     * the package is absent; that exception is caught and leaves false. An installed but disabled
     * app also reports false. The reply is always status 200, with the answer in data.
     */
    @JoJoJsMethod
    fun isAlipayInstalled(@JoJoJsCallBack("jojoJsCallBack") callBack: JoJoJsAsyncCallBack) {
        var isInstalled = false
        try {
            val packageManager: PackageManager =
                Utils.getApp().packageManager
            val packageInfo = packageManager.getApplicationInfo("com.eg.android.AlipayGphone", 0)
            isInstalled = packageInfo.enabled
        } catch (e: Exception) {
            Timber.e(e)
        }
        val resultJson = GsonUtils.toJson(
            JoJoJsDataBean().apply {
                status = 200
                msg = "success"
                data = GsonUtils.toJson(
                    mapOf(
                        "isInstalled" to isInstalled
                    )
                )
            }
        )
        callBack.result(resultJson)
    }

    /**
     * Opens a WeChat mini program when WeChat is installed. Status 200 means only that sendReq was
     * called; its return value is not checked. A missing app id in the params becomes an empty
     * string.
     */
    @JoJoJsMethod
    fun launchMiniProgram(
        @JoJoJsParameter("userName") userName: String?,
        @JoJoJsParameter("path") path: String?,
        @JoJoJsParameter("miniProgramType") miniProgramType: Double,
        @JoJoJsCallBack callBack: JoJoJsAsyncCallBack
    ) {
        val bean = JoJoJsDataBean()
        try {
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                val api = WXAPIFactory.createWXAPI(
                    Utils.getApp(),
                    WebViewConfigManager.webViewParams?.wxAppId ?: ""
                )
                val req = WXLaunchMiniProgram.Req()
                req.userName = userName
                req.path = path
                // The Double is truncated, so 0.0 gives 0 and 2.7 gives 2.
                req.miniprogramType = miniProgramType.toInt()
                api.sendReq(req)
                bean.status = 200
                bean.msg = "success"
            } else {
                // A missing WeChat app gives 603 without creating the API object.
                bean.status = 603
                bean.msg = "用户未安装微信"
            }
        } catch (e: Exception) {
            Timber.e(e)
            bean.apply {
                status = 603
                msg = "打开小程序发生异常"
            }
        } finally {
            callBack.result(GsonUtils.toJson(bean))
        }
    }

    /**
     * The callback is stored before listeners run, so a listener that finishes at once can already
     * find it with doCallback. With no listeners, the callback stays stored and nothing answers
     * the page here.
     */
    @JoJoJsMethod
    fun nativeLogin(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {
        JsManager.registerCallback(JsEventEnum.NATIVE_LOGIN, callBack)
        JsManager.getEventListener(JsEventEnum.NATIVE_LOGIN)?.forEach {
            it.invoke("")
        }
    }

    @JoJoJsMethod
    fun openHuaweiPay(
        @JoJoJsParameter("productId") productId: String?,
        @JoJoJsParameter("priceType") priceType: String?,
        @JoJoJsParameter("developerPayload") developerPayload: String?,
        @JoJoJsCallBack callBack: JoJoJsAsyncCallBack
    ) {
        // This is null only if no listener was ever added for the event. After removeEventListener
        // the list is empty but not null, so this check passes and no listener runs.
        if (JsManager.getEventListener(JsEventEnum.NATIVE_HUAWEI_PAY) == null) {
            callBack.result(
                GsonUtils.toJson(
                    jsDataError("未注册华为支付实现")
                )
            )
        } else {
            // Registering replaces any earlier pending payment callback, because JsManager keeps
            // one per event.
            JsManager.registerCallback(JsEventEnum.NATIVE_HUAWEI_PAY, callBack)
            JsManager.getEventListener(JsEventEnum.NATIVE_HUAWEI_PAY)?.forEach {
                it.invoke(
                    GsonUtils.toJson(
                        HuaweiPayParams(
                            productId,
                            if (priceType != null) {
                                // A null priceType becomes 0; "1" becomes 1.
                                Integer.parseInt(priceType)
                            } else {
                                0
                            },
                            developerPayload
                        )
                    )
                )
            }
        }
    }

    /**
     * 关闭Web页面
     * @param callBack JoJoJsCallBack
     */
    @JoJoJsMethod
    fun tmCloseWeb(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {
        Timber.d("JoJoJsMethod  >>>  tmCloseWeb")
        // The page is closed only when the foreground activity is a WebViewActivity; the reply is
        // success either way.
        ActivityUtils.getTopActivity()?.let {
            if (it is WebViewActivity) {
                it.finish()
            }
        }
        callBack.result(GsonUtils.toJson(jsDataSuccess()))
    }

    @JoJoJsMethod
    fun tmOpenCustomer(
        @JoJoJsParameter("customerServiceChannel") customerServiceChannel: String?,
        @JoJoJsCallBack callBack: JoJoJsAsyncCallBack,
    ) {
        // As in nativeLogin, the callback is stored first and the listeners answer it later.
        JsManager.registerCallback(JsEventEnum.NATIVE_ONLINE_SERVER, callBack)
        JsManager.getEventListener(JsEventEnum.NATIVE_ONLINE_SERVER)?.forEach {
            // A null channel is sent to listeners as "Android".
            it.invoke(customerServiceChannel ?: "Android")
        }
    }

    /**
     * 关闭webView，同tmCloseWeb
     */
    @JoJoJsMethod
    fun H5closeWebController(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {
        // Shares both the close behaviour and the reply of tmCloseWeb.
        tmCloseWeb(callBack)
    }
}
