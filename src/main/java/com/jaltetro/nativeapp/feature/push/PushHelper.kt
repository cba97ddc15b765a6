/*
 * Sets up the JoJoPush SDK and turns push deep links into in-app actions. init builds the SDK
 * config, starts the SDK, then registers an app status listener whose timestamp getForegroundTime
 * reads later. The network hooks post the SDK's parameter map as JSON to the host picked by the
 * cached environment. dealPushEvent parses a link and, by its path, opens a web view or a mini
 * program. putPushData and getPushData keep one pending PushData in memory.
 */
package com.jaltetro.nativeapp.feature.push

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.sysaro.push.core.external.JoJoPush
import com.sysaro.push.core.external.JoJoPushConfig
import com.sysaro.push.core.internal.log.LogLevel
import com.sysaro.push.core.internal.log.LogProxy
import com.sysaro.push.core.internal.data.BindJoJoPushResult
import com.sysaro.push.core.internal.data.JoJoPushNetWork
import com.sysaro.push.core.internal.data.PushStorage
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.lib.environment.impl.RalnezaApiEnvImpl
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.feature.login.PushQrCodeActivity
import com.jaltetro.nativeapp.util.ConstantUtils
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.wechat.api.WechatApiHelper
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber

object PushHelper {
    /**
     * Holds -1 until the first status callback, 0 just after going to background, and otherwise
     * the wall-clock millis of the last switch to foreground.
     */
    private var foregroundSysTime: Long = -1

    //普通路由跳转 ，路径
    const val PARAMS_PATH: String = "PATH"

    //普通路由跳转 ，参数
    const val PARAMS_PARAMS: String = "PARAMS"

    private const val PATH_WEB_VIEW = "/webview"
    private const val PATH_WX_MINIPROGRAM = "/wxminiprogram"

    private val appStatusListener: Utils.OnAppStatusChangedListener = object : Utils.OnAppStatusChangedListener {
        override fun onBackground(activity: Activity) {
            foregroundSysTime = 0
        }

        override fun onForeground(activity: Activity) {
            foregroundSysTime = System.currentTimeMillis()
        }
    }

    private var mPushData: PushData? = null

    @JvmStatic
    fun getPushData(): PushData? {
        return mPushData
    }

    /**
     * Only one slot exists: each call replaces the previous value, and calling with no argument
     * clears it.
     */
    @JvmStatic
    fun putPushData(mPushData: PushData? = null) {
        PushHelper.mPushData = mPushData
    }

    @JvmStatic
    fun dealPushEvent(originPath: String?) {
        val uri: Uri? = originPath?.let { runCatching { Uri.parse(it) }.getOrNull() }
        val path: String = uri?.path ?: ""
        if (uri == null || path.isEmpty()) {
            Timber.w("Deeplink  dealPushEvent params is null")
            return
        }
        // Matching is exact on the path alone, so any other path, even "/webview/", does nothing.
        when (path) {
            PATH_WEB_VIEW -> {
                // A missing url parameter becomes an empty string, which is still passed to
                // getUcAppLogin.
                val target = getParameter(uri, "url")
                val url = ConstantUtils.getUcAppLogin(target)
                CalculateCameCaller.instance().showWebView(url, "")

            }
            PATH_WX_MINIPROGRAM -> {
                openMiniProgram(uri)
            }
            else -> {}
        }
    }

    private fun getJoJoPushConfig(): JoJoPushConfig {
        return JoJoPushConfig().apply {
            logProxy = object : LogProxy {
                override fun log(level: LogLevel, tag: String, msg: String) {
                    // Level and tag are ignored; every SDK log goes to Timber at debug level.
                    Timber.d("CalculatePush:$msg")
                }
            }

            storageProxy = object : PushStorage {
                override fun getString(key: String): String {
                    Timber.e("CalculatePush  getString key:$key  value:${CacheUtils.decodeString(key)}")
                    return CacheUtils.decodeString(key)
                }

                override fun putString(key: String, value: String) {
                    Timber.e("CalculatePush  putString key:$key  value:$value")
                    CacheUtils.encodeString(key, value)
                }

            }

            networkProxy = object : JoJoPushNetWork {
                // The HTTP call runs synchronously when this method is called, not on
                // subscription, so the caller's thread blocks until the response arrives.
                override fun bindPushChannel(param: HashMap<String, String>): Observable<BindJoJoPushResult> {
                    Timber.e("CalculatePush  bindPushChannel :$param")
                    val body = GsonUtils.toJson(param)
                        .toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
                    val url = getPushUrlHost() + "/api/msg/apppush/report-info"

                    val request: Request = Request.Builder()
                        .url(url)
                        .post(body)
                        .build()
                    val response: Response? = try {
                        val client =
                            NetworkManager.calculateOkHttpClient()
                        client.newCall(request).execute()
                    } catch (e: Exception) {
                        Timber.e(e)
                        null
                    }

                    // Only status 200 is parsed. Any other code, or a thrown exception, gives a
                    // default BindJoJoPushResult, so this path never emits an error.
                    val result: BindJoJoPushResult = if (response != null && response.code == 200) {
                        GsonUtils.fromJson(response.body?.string(), BindJoJoPushResult::class.java)
                    } else {
                        response?.close()
                        BindJoJoPushResult()
                    }
                    return Observable.just(result)
                }

                override fun feedBack(param: HashMap<String, String>): Observable<BindJoJoPushResult> {
                    Timber.e("CalculatePush  feedBack :$param")
                    // Unlike bindPushChannel, the request runs inside Observable.create, so it
                    // executes on subscription, on the subscriber's thread. A failure reaches the
                    // subscriber through onError rather than as a default result.
                    return Observable.create { emitter ->
                        val json = GsonUtils.toJson(param)
                        val body =
                            json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
                        val url =
                            getPushUrlHost() + "/api/msg-records/apppush/sendstatus/callback"
                        val request: Request = Request.Builder()
                            .url(url)
                            .post(body)
                            .build()
                        val response: Response? = try {
                            val client =
                                NetworkManager.calculateOkHttpClient()
                            client.newCall(request).execute()
                        } catch (e: Exception) {
                            Timber.e(e)
                            null
                        }
                        if (response != null && response.code == 200) {
                            emitter.onNext(
                                GsonUtils.fromJson(
                                    response.body?.string(),
                                    BindJoJoPushResult::class.java
                                )
                            )
                        } else {
                            response?.close()
                            emitter.onError(Throwable("request error"))
                        }
                    }
                }
            }
        }
    }


    /**
     * getQueryParameter already decodes once, and Uri.decode decodes again. For example,
     * url=a%2520b gives "a%20b" and then "a b". If anything throws, the decoded default is
     * returned.
     */
    private fun getParameter(uri: Uri, key: String, default: String = ""): String {
        return kotlin.runCatching { Uri.decode(uri.getQueryParameter(key) ?: default) }
            .getOrDefault(Uri.decode(default))
    }

    /**
     * Environment 1 maps to fat, 2 to dev and 3 to uat; any other value maps to release.
     */
    internal fun getPushUrlHost(): String {
        val scheme = CacheUtils.getEnvironment()
        return when (scheme) {
            1 -> {
                RalnezaApiEnvImpl.fat
            }
            2 -> {
                RalnezaApiEnvImpl.dev
            }
            3 -> {
                RalnezaApiEnvImpl.uat
            }
            else -> {
                RalnezaApiEnvImpl.release
            }
        }
    }

    private fun openMiniProgram(uri: Uri) {
        // When the package checked here is not installed, the fallback link opens in
        // PushQrCodeActivity instead. follow_gzh_if counts as true only for "true", in any letter
        // case.
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            //当前环境无微信
            val link = getParameter(uri, "link_without_wechat")
            val isFollow = getParameter(uri, "follow_gzh_if", default = "false").toBoolean()
            if (link.isEmpty()) {
                Timber.e("Deeplink  openMiniProgram link_without_wechat is null")
                return
            }
            PushQrCodeActivity.show(link, isFollow)
            return
        }
        val url = getParameter(uri, "ad_link")
        //小程序原始id
        val id_mp = getParameter(uri, "ID_miniprogram", default = "YOUR_MINI_PROGRAM_ID")
        //小程序页面
        val mpOpenUrl =
            getParameter(uri, "link_miniprogram", default = "pages/webview/index")
        //小程序类型
        val mpType = getParameter(uri, "miniprogram_type", default = "0").toIntOrNull() ?: 0
        //原始参数
        val origin_id = url
        val miniProgramId = id_mp
        // The ad_link value is fully encoded before it is appended. With the default page and
        // ad_link "x/y z", this gives pages/webview/index?webUrl=x%2Fy%20z.
        val miniProgramUrl = mpOpenUrl + "?webUrl=" + Uri.encode(origin_id)
        Timber.e("跳转小程序参数组装  >>>  $miniProgramUrl")
        WechatApiHelper.openMiniProgram(miniProgramId, miniProgramUrl, mpType)
    }

    fun pushJoinSuccess(uid: String) {
        JoJoPush.me.bindUserLoggedIn(uid)
    }

    /**
     * getForegroundTime returns true until the listener registered here sees the first status
     * change.
     */
    fun init(context: Context) {
        val config = getJoJoPushConfig()
        JoJoPush.me.init(context, false, config)
        AppUtils.registerAppStatusChangedListener(appStatusListener)
    }

    /**
     * Returns true before any status callback and false right after going to background. Otherwise
     * it is true only when more than 1500 ms have passed since the app came forward: 1200 ms gives
     * false, 1600 ms gives true.
     */
    fun getForegroundTime(): Boolean {
        return if (foregroundSysTime == -1L) {
            true
        } else if (foregroundSysTime == 0L) {
            //刚进入后台
            false
        } else {
            val foregroundTime = System.currentTimeMillis() - foregroundSysTime
            Timber.e("push >> foregroundTime >> $foregroundTime  foregroundSysTime: $foregroundSysTime")

            if (foregroundTime > 1500) {
                //至少 1.5秒以上，就判定该进程在前台
                true
            } else {
                false
            }

        }

    }
}
