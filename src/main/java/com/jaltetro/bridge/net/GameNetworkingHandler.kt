/*
 * Exposes bridge endpoints that turn a JSON string from the caller into an HTTP request or an
 * environment switch, and answer with an Observable of one response string built by
 * responseSuccess, responseError or responseErrorParams. Input that is empty, malformed or missing
 * required fields is answered at once with Observable.just, and no network work is done. A valid
 * request is built and enqueued through NetApi only on subscription, and its Call is stored under
 * reqSn so that cancel can abort it. NetCallback removes that entry when the call finishes, then
 * emits a single envelope and completes.
 */
package com.jaltetro.bridge.net

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseError
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.net.api.NetApi
import com.jaltetro.lib.net.RetrofitManager
import com.jaltetro.lib.net.switcher.EnvironmentManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 网络请求
 */
@ApiPath(path = "jojo://com.jaltetro.bridge.net." + "GameNetworkingHandler")
internal class GameNetworkingHandler(private val retrofitManager: RetrofitManager) : BridgeApi() {
    /**
     * Created on first use, so the Retrofit service is not built until a request endpoint actually
     * subscribes.
     */
    private val netApi: NetApi by lazy { retrofitManager.createService(NetApi::class.java) }
    /**
     * Entries are added during subscription on the io scheduler, removed by callbacks and taken
     * out by cancel, so the map has to allow access from more than one thread.
     */
    private val callCollections = ConcurrentHashMap<String, Call<JsonElement>>()

    /**
     * 添加请求到缓存
     */
    private fun addCallToCache(sn: String?, call: Call<JsonElement>) {
        // A null or empty sn is never stored, so such a request cannot be cancelled. A second
        // request with the same sn replaces the first entry, and whichever call finishes first
        // removes the key.
        if (sn == null || sn.isEmpty()) return
        callCollections[sn] = call
    }

    /**
     * 移除请求
     */
    private fun removeCallFromCache(sn: String?) {
        if (sn == null || sn.isEmpty()) return
        callCollections.remove(sn)
    }

    /**
     * 取消接口请求
     */
    private fun cancelCall(sn: String) {
        try {
            // The entry is removed before cancelling, so it is gone even if cancel throws.
            // Retrofit then reports the cancelled call through onFailure, so the waiting
            // subscriber receives an error envelope.
            val call = callCollections.remove(sn)
            if (call != null && !call.isCanceled) {
                call.cancel()
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 取消网络请求
     */
    @ApiEndpoint
    fun cancel(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  cancel  params:$params  reqSn:$reqSn")
        // Success is returned whether or not a call was found for reqSn.
        cancelCall(reqSn)
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 获取网络类型
     */
    @ApiEndpoint
    fun getNetworkType(): Observable<String> {
        Timber.e("Bridge==>  getNetworkType")
        return Observable.just(responseSuccess(mapOf("netWorkType" to NetUtils.getNetworkType())))
    }

    /**
     * 接口JSON参数请求
     */
    @ApiEndpoint
    fun request(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  request  params:$params  reqSn:$reqSn")
        // An empty string or JSON that Gson cannot parse both leave args null, and the caller gets
        // the generic parameter error.
        val args = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, NetArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // 校验参数
        if (args == null) return Observable.just(responseErrorParams())
        val request = args.request
        if (request == null) return Observable.just(responseErrorParams())
        if (request.url == null) return Observable.just(responseErrorParams("url"))
        // Missing headers become an empty map, so NetApi always receives a non-null header map.
        val map: Map<String, String> = args.header ?: LinkedHashMap()
        // The call is only created and enqueued when someone subscribes. subscribeOn moves that
        // work to the io scheduler, and observeOn delivers the envelope on the Android main
        // thread.
        return Observable.create { emitter: ObservableEmitter<String> ->
            val requestMethod = request.requestMethod?.uppercase(Locale.getDefault()) ?: "GET"
            when (requestMethod) {
                "GET" -> {
                    // GET params must be a JSON object whose values read as strings. An array, or
                    // a nested object value, makes Gson throw, and the request then goes out with
                    // no query parameters instead of failing.
                    val params = request.params?.let {
                        val type = object : TypeToken<Map<String, String>>() {}.type
                        val m: Map<String, String>? = try {
                            GsonUtils.getGson().fromJson(it, type)
                        } catch (e: Exception) {
                            null
                        }
                        m
                    } ?: mapOf()
                    val call = netApi.get(request.url, params, map)
                    addCallToCache(reqSn, call)
                    call.enqueue(NetCallback(reqSn, emitter))
                }
                "POST" -> {
                    // POST sends the raw JsonElement as the body, and an empty JSON object when
                    // params is absent.
                    val call = netApi.post(request.url, request.params ?: JsonObject(), map)
                    addCallToCache(reqSn, call)
                    call.enqueue(NetCallback(reqSn, emitter))
                }
                else -> {
                    // Any other method, for example "PUT", is answered with an error envelope and
                    // never reaches the network or the cache.
                    emitter.onNext(responseError("不支持请求类型[$requestMethod]"))
                    emitter.onComplete()
                }
            }
        }.map { it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 接口FormData参数请求
     */
    @ApiEndpoint
    fun requestFormData(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  requestFormData  params:$params  reqSn:$reqSn")
        val args = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, NetArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // 校验参数
        if (args == null) return Observable.just(responseErrorParams())
        val request = args.request
        if (request == null) return Observable.just(responseErrorParams())
        if (request.url == null) return Observable.just(responseErrorParams("url"))
        val map: Map<String, String> = args.header ?: LinkedHashMap()
        return Observable.create { emitter: ObservableEmitter<String> ->
            val requestMethod = request.requestMethod?.uppercase(Locale.getDefault()) ?: "GET"
            // Differs from request only in POST handling: params are flattened to a string map the
            // same way as for GET and sent through postFormData instead of as a JSON body.
            if (requestMethod == "GET") {
                val params = request.params?.let {
                    val type = object : TypeToken<Map<String, String>>() {}.type
                    val m: Map<String, String>? = try {
                        GsonUtils.getGson().fromJson(it, type)
                    } catch (e: Exception) {
                        null
                    }
                    m
                } ?: mapOf()
                val call = netApi.get(request.url, params, map)
                addCallToCache(reqSn, call)
                call.enqueue(NetCallback(reqSn, emitter))
            } else if (requestMethod == "POST") {
                val params = request.params?.let {
                    val type = object : TypeToken<Map<String, String>>() {}.type
                    val m: Map<String, String>? = try {
                        GsonUtils.getGson().fromJson(it, type)
                    } catch (e: Exception) {
                        null
                    }
                    m
                } ?: mapOf()
                val call = netApi.postFormData(request.url, params, map)
                addCallToCache(reqSn, call)
                call.enqueue(NetCallback(reqSn, emitter))
            } else {
                emitter.onNext(responseError("不支持请求类型[$requestMethod]"))
                emitter.onComplete()
            }
        }.map { it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 环境切换
     */
    @ApiEndpoint
    fun switcherEnvironment(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  switcherEnvironment  params:$params  reqSn:$reqSn")
        val args = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, EnvironmentArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // 校验参数
        if (args == null) return Observable.just(responseErrorParams())
        val environment = args.environment
        if (environment == null) return Observable.just(responseErrorParams("environment"))
        // Both the environment and the switcherName must be present. Each missing field is named
        // in the error so the caller knows which one to supply.
        val switcherName = args.switcherName ?: return Observable.just(responseErrorParams("switcherName"))
        EnvironmentManager.switcherEnvironment(switcherName, args.environment)
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 全局环境切换
     */
    @ApiEndpoint
    fun switcherGlobalEnvironment(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  switcherGlobalEnvironment  params:$params  reqSn:$reqSn")
        val args = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, EnvironmentArgsBean::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // 校验参数
        if (args == null) return Observable.just(responseErrorParams())
        // The global switch only needs environment, and any switcherName in the input is ignored.
        val environment = args.environment ?: return Observable.just(responseErrorParams("environment"))
        EnvironmentManager.switcherGlobalEnvironment(environment)
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * Bound to one call's emitter. Every path emits exactly one envelope and then completes, so a
     * subscriber always gets a single string. The class is inner so that it can reach the call
     * cache.
     */
    private inner class NetCallback(val reqSn: String, val emitter: ObservableEmitter<String>) :
        Callback<JsonElement> {
        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            // The cache entry is cleared before the subscriber sees the result, so a cancel
            // arriving afterwards finds nothing to abort.
            destroy()
            emitter.onNext(responseError("请求失败:${t.message}"))
            emitter.onComplete()
        }

        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            destroy()
            if (response.isSuccessful) {
                // A 2xx response with no body, such as 204, falls through to the null-body error
                // instead of succeeding.
                response.body()?.let {
                    val data = it
                    emitter.onNext(responseSuccess(data))
                    emitter.onComplete()
                    return
                }
                emitter.onNext(responseError("请求失败,body 为null"))
                emitter.onComplete()
            } else {
                // For an HTTP error status only the code is reported, so a 404 yields
                // "请求失败,code:404" and the error body is discarded.
                emitter.onNext(responseError("请求失败,code:${response.code()}"))
                emitter.onComplete()
            }
        }

        private fun destroy() {
            removeCallFromCache(reqSn)
        }
    }
}
