/*
 * Exposes the config center, app upgrade checks and app-market navigation as bridge endpoints,
 * each taking a JSON string plus a request serial and returning an Observable<String> of response
 * text. Most config endpoints follow one path: parse the JSON into an argument bean, reject
 * missing or blank keys with a parameter-error item, then wrap a JoJoConfigClient callback in
 * Observable.create so that success or failure arrives as exactly one item followed by completion.
 * Failures are emitted as ordinary error-response items, so these streams do not end with onError.
 * The upgrade check switches between a two-stage and a one-stage chain on enableUpdateV2, while
 * registerConfig and toAppMarket finish synchronously and return a single ready-made item.
 */
package com.jaltetro.bridge.configcenter

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.biz.config_center.upgrade.UpgradeCallbackHelper
import com.jaltetro.biz.config_center.utils.MarketUtils
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.configcenter.upgrade.checkNewVersionV1
import com.jaltetro.bridge.configcenter.upgrade.checkNewVersionV2
import com.jaltetro.bridge.core.ktx.responseError
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.core.ktx.toJSONObject

import com.google.gson.JsonElement

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

/**
 * 配置中心
 * @param enableUpdateV2 是否支持用新版本升级
 */
@ApiPath(path = "jojo://com.jaltetro.bridge.configcenter.GameServerConfigHandler")
class GameServerConfigHandler(private val enableUpdateV2: Boolean = true) : BridgeApi() {

    /**
     * 检查版本更新
     * @param params 版本检查的参数，可以为空
     *  {showDefaultAlert:true}  param 是否展示默认的Alert弹窗
     * @return 检查版本更新结果
     */
    @ApiEndpoint
    fun checkVersionUpdate(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>>  checkVersionUpdate params:$params  reqSn:$reqSn")
        val json = params.toJSONObject()
        // If params cannot be turned into a JSON object, the safe call yields null and the flag
        // falls back to false. A missing key also reads as false, so only an explicit true in the
        // input turns on the default alert.
        val showDefaultAlert = json?.optBoolean("showDefaultAlert") ?: false
        // The two-stage check needs a visible AppCompatActivity, because checkNewVersionV2 is
        // given that activity and its supportFragmentManager.
        if (enableUpdateV2) {
            val topActivity = ActivityUtils.getTopActivity()
            // With no suitable foreground activity the caller gets a parameter-error item at once,
            // and no upgrade check runs.
            if (topActivity == null || topActivity !is AppCompatActivity) {
                Timber.w("JoJo  >>>  checkVersionUpdate  >>>  topActivity is null or not AppCompatActivity")
                return Observable.just(responseErrorParams("topActivity is null or not AppCompatActivity"))
            }
            // The raw params string seeds the chain, which passes through checkNewVersionV2 and
            // then checkNewVersionV1. Subscription and observation both stay on the main thread
            // because the stages receive UI objects.
            return Observable.just(params)
                .checkNewVersionV2(topActivity.supportFragmentManager, topActivity)
                .checkNewVersionV1(showDefaultAlert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    Timber.e("当前版本更新事件流已经结束:$params  $reqSn")
                    UpgradeCallbackHelper.unregisterUpgradeCallback()
                }
        }

        // When V2 is disabled the chain starts from an error-response item, and the caller
        // receives whatever checkNewVersionV1 turns it into. The work is subscribed on the io
        // scheduler and delivered on the main thread.
        return Observable.just(responseError(""))
            .checkNewVersionV1(showDefaultAlert)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取广告配置
     * @param params 广告配置的参数
     * @return 广告配置数据
     */
    @ApiEndpoint
    fun getAllConfigByAdLocation(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>>  getAllConfigByAdLocation  params:$params  reqSn:$reqSn")
        // Empty params, or JSON that Gson cannot map onto ConfigArgsBean, both collapse to null
        // here, and the exception is swallowed.
        val bean = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, ConfigArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
        if (bean == null) {
            return Observable.just(responseErrorParams())
        }
        // The check `configKey?.isEmpty() != false` rejects both null and empty keys. A null key
        // gives null != false, which is true, so it is rejected. For "", isEmpty() is true, so it
        // is rejected. For "abc", isEmpty() is false, so the call proceeds.
        if (bean.configKey?.isEmpty() != false) {
            return Observable.just(responseErrorParams("configKey"))
        }
        // Observable.create adapts the callback API. Each callback emits one item and then
        // completes. subscribeOn(io) starts the client request off the main thread, and
        // observeOn(main) delivers the result to the bridge on the UI thread whatever thread the
        // callback fires on.
        return Observable.create(ObservableOnSubscribe { emitter ->
            JoJoConfigClient.getAllConfigByAdLocation(
                bean.configKey,
                bean.dimensionDict,
                object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                    // onStart carries no data, so nothing is emitted for it.
                    override fun onStart() {

                    }

                    override fun onFail(msg: String?, t: Throwable) {
                        // The client's failure message is passed through when present, with a
                        // fixed fallback text when it is null. The Throwable is not forwarded.
                        emitter.onNext(responseError(msg ?: "获取配置失败"))
                        emitter.onComplete()
                    }

                    override fun onResult(data: JsonElement?) {
                        // The JsonElement payload may be null, and it is handed to responseSuccess
                        // unchanged.
                        emitter.onNext(responseSuccess(data))
                        emitter.onComplete()
                    }
                })
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取普通域的单个配置
     * @param params 配置的参数
     * @return 配置数据
     */
    @ApiEndpoint
    fun getConfigInfoWithKey(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>>  getConfigInfoWithKey  params:$params  reqSn:$reqSn")
        // The same parse-then-validate sequence as the ad-location endpoint: an empty or malformed
        // input gives a generic parameter error, and a null or empty configKey gives an error
        // naming configKey.
        val bean = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, ConfigArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
        if (bean == null) {
            return Observable.just(responseErrorParams())
        }
        if (bean.configKey?.isEmpty() != false) {
            return Observable.just(responseErrorParams("configKey"))
        }
        // This endpoint uses the same callback-to-Observable adapter. map { it } is an identity
        // step and does not change the emitted string.
        return Observable.create(ObservableOnSubscribe { emitter ->
            JoJoConfigClient.getConfigInfoWithKey(
                bean.configKey,
                bean.dimensionDict,
                object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                    override fun onStart() {

                    }

                    override fun onFail(msg: String?, t: Throwable) {
                        // reqSn is logged so that a failure can be matched to the bridge request
                        // that caused it.
                        Timber.w("getConfigInfoWithKey onFail==>> reqSn:${reqSn}  msg:$msg")
                        emitter.onNext(responseError(msg ?: "获取配置失败"))
                        emitter.onComplete()
                    }

                    // The callback parameter is named bean, so inside this method it refers to the
                    // returned JsonElement and not to the parsed ConfigArgsBean.
                    override fun onResult(bean: JsonElement?) {
                        Timber.e("getConfigInfoWithKey onResult==>> reqSn:${reqSn}  data:$bean")
                        emitter.onNext(responseSuccess(bean))
                        emitter.onComplete()
                    }
                })
        }).map { it }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取新域的单个配置
     * @param params 配置的参数
     * @return 配置数据
     */
    @ApiEndpoint
    fun getConfigInfoWithKeyNew(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>>  getConfigInfoWithKeyNew params:$params  reqSn:$reqSn")
        // The validation matches getConfigInfoWithKey. Only the client method differs, so any
        // change to the parsing rules should be applied to every endpoint that copies them.
        val bean = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, ConfigArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
        if (bean == null) {
            return Observable.just(responseErrorParams())
        }
        if (bean.configKey?.isEmpty() != false) {
            return Observable.just(responseErrorParams("configKey"))
        }
        // The single callback result is wrapped exactly as in the other config endpoints, and the
        // response shape for this variant is the same.
        return Observable.create(ObservableOnSubscribe { emitter ->
            JoJoConfigClient.getConfigInfoWithKeyNew(
                bean.configKey,
                bean.dimensionDict,
                object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                    override fun onStart() {

                    }

                    override fun onFail(msg: String?, t: Throwable) {
                        emitter.onNext(responseError(msg ?: "获取配置失败"))
                        emitter.onComplete()
                    }

                    override fun onResult(bean: JsonElement?) {
                        emitter.onNext(responseSuccess(bean))
                        emitter.onComplete()
                    }
                })
        }).map { it }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取普通域的多个配置
     * @param params 配置的参数
     * @return 配置数据
     */
    @ApiEndpoint
    fun getConfigListWithKeys(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>>  getConfigListWithKeys params:$params  reqSn:$reqSn")
        // Although this endpoint returns several configs, its input is still the single configKey
        // field, and the same non-empty rule applies. How that key names several configs is left
        // to JoJoConfigClient.
        val bean = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, ConfigArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
        if (bean == null) {
            return Observable.just(responseErrorParams())
        }
        if (bean.configKey?.isEmpty() != false) {
            return Observable.just(responseErrorParams("configKey"))
        }
        // Each of onFail and onResult emits once and completes, so the bridge receives one
        // response string per request.
        return Observable.create(ObservableOnSubscribe { emitter ->
            JoJoConfigClient.getConfigListWithKeys(
                bean.configKey,
                bean.dimensionDict,
                object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                    override fun onStart() {

                    }

                    override fun onFail(msg: String?, t: Throwable) {
                        emitter.onNext(responseError(msg ?: "获取配置失败"))
                        emitter.onComplete()
                    }

                    override fun onResult(bean: JsonElement?) {
                        emitter.onNext(responseSuccess(bean))
                        emitter.onComplete()
                    }
                })
        }).map { it }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取新域的多个配置
     * @param params 配置的参数
     * @return 配置数据
     */
    @ApiEndpoint
    fun getConfigListWithKeysNew(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>>  getConfigListWithKeysNew  params:$params  reqSn:$reqSn")
        // The parsing and the configKey check are the same as in the other config endpoints.
        val bean = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, ConfigArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
        if (bean == null) {
            return Observable.just(responseErrorParams())
        }
        if (bean.configKey?.isEmpty() != false) {
            return Observable.just(responseErrorParams("configKey"))
        }
        // Only the client method differs from getConfigListWithKeys. The scheduling and the error
        // mapping are identical.
        return Observable.create(ObservableOnSubscribe { emitter ->
            JoJoConfigClient.getConfigListWithKeysNew(
                bean.configKey,
                bean.dimensionDict,
                object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                    override fun onStart() {

                    }

                    override fun onFail(msg: String?, t: Throwable) {
                        emitter.onNext(responseError(msg ?: "获取配置失败"))
                        emitter.onComplete()
                    }

                    override fun onResult(bean: JsonElement?) {
                        emitter.onNext(responseSuccess(bean))
                        emitter.onComplete()
                    }
                })
        }).map { it }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取普通域的规则配置列表
     * @param params 配置的参数
     *        ruleCount 配置条数 default is 10
     * @return 配置数据
     */
    @ApiEndpoint
    fun getRuleListWithKey(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>>  getRuleListWithKey  params:$params  reqSn:$reqSn")
        // ConfigArgsBean is reused here, and ruleCount is the only extra field this endpoint
        // reads.
        val bean = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, ConfigArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
        if (bean == null) {
            return Observable.just(responseErrorParams())
        }
        if (bean.configKey?.isEmpty() != false) {
            return Observable.just(responseErrorParams("configKey"))
        }
        return Observable.create(ObservableOnSubscribe { emitter ->
            JoJoConfigClient.getRuleListWithKey(
                bean.configKey,
                bean.ruleCount ?: 10,
                bean.dimensionDict,
                object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                    override fun onStart() {

                    }

                    override fun onFail(msg: String?, t: Throwable) {
                        emitter.onNext(responseError(msg ?: "获取配置失败"))
                        emitter.onComplete()


                    }

                    override fun onResult(bean: JsonElement?) {
                        emitter.onNext(responseSuccess(bean))
                        emitter.onComplete()
                    }
                })
        }).map { it }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * 获取新域的规则配置列表
     * @param params 配置的参数
     *        ruleCount 配置条数 default is 10
     * @return 配置数据
     */
    @ApiEndpoint
    fun getRuleListWithKeyNew(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>>  getRuleListWithKeyNew  params:$params  reqSn:$reqSn")
        // The validation matches getRuleListWithKey.
        val bean = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, ConfigArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
        if (bean == null) {
            return Observable.just(responseErrorParams())
        }
        if (bean.configKey?.isEmpty() != false) {
            return Observable.just(responseErrorParams("configKey"))
        }
        return Observable.create(ObservableOnSubscribe { emitter ->
            JoJoConfigClient.getRuleListWithKeyNew(
                bean.configKey,
                bean.ruleCount ?: 10,
                bean.dimensionDict,
                object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                    override fun onStart() {

                    }

                    override fun onFail(msg: String?, t: Throwable) {
                        emitter.onNext(responseError(msg ?: "获取配置失败"))
                        emitter.onComplete()
                    }

                    override fun onResult(bean: JsonElement?) {
                        emitter.onNext(responseSuccess(bean))
                        emitter.onComplete()
                    }
                })
        }).map { it }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 注册配置中心
     * @param params 注册的参数
     * @return 注册结果
     */
    @ApiEndpoint
    fun registerConfig(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>>  registerConfig  params:$params  reqSn:$reqSn")
        // An empty or unparseable input gives a generic parameter error before any client setup
        // happens.
        val bean = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, InitArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
        if (bean == null) {
            return Observable.just(responseErrorParams())
        }
        // Only null is rejected for appProductKey and appProductSecret. Empty strings pass through
        // to init.
        if (bean.appProductKey == null) {
            return Observable.just(responseErrorParams("appProductKey"))
        }
        if (bean.appProductSecret == null) {
            return Observable.just(responseErrorParams("appProductSecret"))
        }
        // init runs synchronously on the calling thread before the channel is set. appChannel is
        // not checked and is passed on even when it is null.
        JoJoConfigClient.init(bean.appProductKey, bean.appProductSecret, true)
        JoJoConfigClient.setAppChannel(bean.appChannel)
        // Success is reported as soon as the calls above return, carrying an empty Any() payload.
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 跳转应用市场，失败时跳转url
     * @param params 跳转的参数
     *    packageName
     *    url
     * @return 跳转结果
     */
    @ApiEndpoint
    fun toAppMarket(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>>  toAppMarket  params:$params  reqSn:$reqSn")
        val bean = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, AppMarketArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
        if (bean == null) {
            return Observable.just(responseErrorParams())
        }
        // Both packageName and url must be present even when the market launch succeeds and the
        // url is never used.
        if (bean.packageName == null) {
            return Observable.just(responseErrorParams("packageName"))
        }
        if (bean.url == null) {
            return Observable.just(responseErrorParams("url"))
        }

        // process records whether some activity was started, and it decides whether the URL
        // fallback is tried.
        var process = false
        try {
            val intent = MarketUtils.getAppStoreIntent(bean.packageName)
            if (intent != null) {
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The action is forced to VIEW whatever action getAppStoreIntent set.
                intent.setAction("android.intent.action.VIEW")
                Utils.getApp().startActivity(intent)
                process = true
            }
        } catch (e: Exception) {

        }
        // If the market launch did not happen, the URL is tried next. When that also fails, the
        // else branch returns an error item straight from toAppMarket.
        if (!process) process =
            if (goToUrl(bean.url)) {
                true
            } else {
                return Observable.just(responseError("跳转失败"))
            }
        // Reached when either the market or the URL launch started an activity. The whole endpoint
        // runs synchronously on the calling thread.
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * Returns true only when startActivity did not throw, which means an activity was launched but
     * says nothing about whether the page loaded. Any exception, including a URL no app can
     * handle, yields false.
     */
    private fun goToUrl(url: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Utils.getApp().startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
