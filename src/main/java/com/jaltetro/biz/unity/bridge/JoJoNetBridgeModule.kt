/*
 * Exposes network operations to a bridge caller: HTTP GET and POST requests, cancelling them,
 * switching environments and reading the network type. Every entry point first checks the init
 * flag, so the lateinit retrofitManager and the lazily built netApi are only touched after init
 * has run. Arguments are parsed from JSON with Gson, and any parse failure becomes null and then
 * an error response instead of an exception. Requests stay in callCollections under args.b() until
 * RequestCallback or cancelCall removes them, and each path reports its outcome through
 * callback.onResponse.
 */
package com.jaltetro.biz.unity.bridge

import cn.shusheng.jojosherlock.android.unity.bridge.b.BridgeMessage as BridgeArgs
import cn.shusheng.jojosherlock.android.unity.bridge.d.BridgeCallback
import cn.shusheng.jojosherlock.android.unity.bridge.e.a.a as errorResponse
import cn.shusheng.jojosherlock.android.unity.bridge.e.a.b as successResponse
import com.blankj.utilcode.util.l_2 as GsonHolder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jaltetro.biz.unity.bridge.api.NetApi
import com.jaltetro.biz.unity.bridge.bean.JoJoNetArguments
import com.jaltetro.biz.unity.bridge.utils.NetUtils
import com.jaltetro.lib.net.RetrofitManager
import com.jaltetro.lib.net.switcher.EnvironmentManager
import java.util.Locale
import k.d as RetrofitCall
import k.f_2 as RetrofitCallback
import k.t as RetrofitResponse

object JoJoNetBridgeModule : INetBridgeModule {
    /**
     * Built on first access from whichever RetrofitManager is set at that moment. A later init
     * call replaces retrofitManager but does not rebuild a service that has already been created.
     */
    private val netApi: NetApi by lazy { retrofitManager.createService(NetApi::class.java) }
    private var init = false
    private lateinit var retrofitManager: RetrofitManager
    // 按 eventId 缓存进行中的请求，便于取消
    private val callCollections = hashMapOf<String, RetrofitCall<JsonElement>>()

    override fun getModuleName(): String {
        return "JJCUnityNetworkingHandle"
    }

    fun init(retrofitManager: RetrofitManager) {
        this.init = true
        this.retrofitManager = retrofitManager
    }

    override fun request(args: BridgeArgs, callback: BridgeCallback) {
        if (!init) {
            callback.onResponse(errorResponse(args, "请先初始化网络"))
            return
        }

        // A missing payload and JSON that Gson cannot map both end up as null here, which the
        // check below reports as a parameter error.
        val netArgs: JoJoNetArguments? = try {
            args.a()?.let {
                GsonHolder.h().fromJson<JoJoNetArguments>(it, object : TypeToken<JoJoNetArguments?>() {}.type)
            }
        } catch (ignored: Exception) {
            null
        }

        // Headers default to an empty mutable map, so netApi always receives a non-null header
        // map.
        val header = netArgs?.header ?: mutableMapOf()
        val request = netArgs?.request
        val url = request?.url
        // A present request with a null or empty url is rejected separately, with its own message.
        if (netArgs == null || request == null) {
            callback.onResponse(errorResponse(args, "参数错误，参数不能为null"))
            return
        } else if (url.isNullOrEmpty()) {
            callback.onResponse(errorResponse(args, "url 不能为null"))
            return
        }

        // Method matching ignores case and defaults to GET. For example, "post" becomes "POST", a
        // null method becomes "GET", and "put" falls to the error branch with "不支持请求类型[PUT]".
        when (request.requestMethod?.toUpperCase(Locale.getDefault()) ?: "GET") {
            "GET" -> {
                // A params value that cannot be read as a string map yields an empty map, so the
                // GET is still sent without query values instead of failing.
                val param: Map<String, String> = try {
                    request.params?.let {
                        GsonHolder.h().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
                    } ?: mapOf()
                } catch (ignored: Exception) {
                    mapOf()
                }
                val call = netApi.get(request.url, param, header)
                // The call is stored before call.d receives the callback, so the callback's
                // removal of the entry cannot come before its insertion.
                addCallToCache(args.b(), call)
                call.d(RequestCallback(args, callback))
            }
            "POST" -> {
                // POST sends params unchanged as the body, or an empty JSON object when none is
                // given.
                val body = request.params ?: JsonObject()
                val call = netApi.post(request.url, body, header)
                addCallToCache(args.b(), call)
                call.d(RequestCallback(args, callback))
            }
            else -> {
                callback.onResponse(errorResponse(args, "不支持请求类型[${request.requestMethod?.toUpperCase(Locale.getDefault())}]"))
            }
        }
    }

    override fun cancel(args: BridgeArgs, callback: BridgeCallback) {
        if (!init) {
            callback.onResponse(errorResponse(args, "请先初始化网络"))
            return
        }
        // A null key is an error. An empty or unknown key still reports success, because
        // cancelCall silently does nothing for it.
        val eventId = args.b()
        if (eventId == null) {
            callback.onResponse(errorResponse(args, "eventId 不能为null"))
        } else {
            cancelCall(eventId)
            callback.onResponse(successResponse(args, emptyMap<String, Any?>()))
        }
    }


    override fun switcherEnvironment(args: BridgeArgs, callback: BridgeCallback) {
        if (!init) {
            callback.onResponse(errorResponse(args, "请先初始化网络"))
            return
        }

        val params: Map<String, String>? = try {
            args.a()?.let {
                GsonHolder.h().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
            }
        } catch (ignored: Exception) {
            null
        }

        // Both values are read as strings. An environment of "2" becomes 2, while "abc" gives null
        // and leads to the error below.
        val environment = params?.get("environment")?.toIntOrNull()
        val switcherName = params?.get("switcherName")
        if (environment == null || switcherName.isNullOrEmpty()) {
            callback.onResponse(errorResponse(args, "参数错误,environment|switcherName不能为空"))
            return
        }
        EnvironmentManager.switcherEnvironment(switcherName, environment)
        callback.onResponse(successResponse(args, emptyMap<String, Any?>()))
    }

    override fun switcherGlobalEnvironment(args: BridgeArgs, callback: BridgeCallback) {
        if (!init) {
            callback.onResponse(errorResponse(args, "请先初始化网络"))
            return
        }

        // This map is read with Int values, so a value Gson cannot convert makes fromJson throw,
        // which leaves params null.
        val params: Map<String, Int>? = try {
            args.a()?.let {
                GsonHolder.h().fromJson<Map<String, Int>>(it, object : TypeToken<Map<String, Int>>() {}.type)
            }
        } catch (ignored: Exception) {
            null
        }

        val environment = params?.get("environment")
        if (environment == null) {
            callback.onResponse(errorResponse(args, "参数错误,environment 错误"))
            return
        }

        EnvironmentManager.switcherGlobalEnvironment(environment)
        callback.onResponse(successResponse(args, emptyMap<String, Any?>()))
    }

    override fun getNetworkType(args: BridgeArgs, callback: BridgeCallback) {
        if (!init) {
            callback.onResponse(errorResponse(args, "请先初始化网络"))
            return
        }
        callback.onResponse(successResponse(args, mapOf("netWorkType" to NetUtils.getNetworkType())))
    }


    /**
     * 私有方法
     */
    private class RequestCallback(
            private val args: BridgeArgs,
            private val callback: BridgeCallback
    ) : RetrofitCallback<JsonElement> {
        /**
         * Runs first in both outcomes, so the cache entry is dropped whether the request succeeded
         * or failed.
         */
        private fun destroy() {
            removeCallFromCache(args.b())
        }

        override fun onFailure(call: RetrofitCall<JsonElement>, t: Throwable) {
            destroy()
            callback.onResponse(errorResponse(args, "请求失败:${t.message}"))
        }

        /**
         * When response.e() holds, the value of response.a() is passed on as success, and a null
         * value becomes an error. Otherwise, response.b() is put into the error text.
         */
        override fun onResponse(call: RetrofitCall<JsonElement>, response: RetrofitResponse<JsonElement>) {
            destroy()
            if (response.e()) {
                val body = response.a()
                if (body != null) {
                    callback.onResponse(successResponse(args, body))
                } else {
                    callback.onResponse(errorResponse(args, "请求失败,body 为null"))
                }
            } else {
                callback.onResponse(errorResponse(args, "请求失败,code:${response.b()}"))
            }
        }
    }

    /**
     * A call without a usable key is not stored and so cannot be cancelled later. A repeated key
     * replaces the earlier call, so cancel reaches only the newest one.
     */
    private fun addCallToCache(eventId: String?, call: RetrofitCall<JsonElement>) {
        if (eventId.isNullOrEmpty()) {
            return
        }
        callCollections[eventId] = call
    }

    private fun removeCallFromCache(eventId: String?) {
        if (eventId.isNullOrEmpty()) {
            return
        }
        callCollections.remove(eventId)
    }

    /**
     * remove both takes the call out of the map and returns it, so a cancelled call leaves no
     * entry. Exceptions from cancelling are swallowed, so cancel still answers with success.
     */
    private fun cancelCall(eventId: String?) {
        if (eventId.isNullOrEmpty()) {
            return
        }
        try {
            callCollections.remove(eventId)?.let {
                if (!it.isCanceled) {
                    it.cancel()
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
