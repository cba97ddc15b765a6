/*
 * Bridges network work from the game engine to Retrofit: HTTP requests, network-type queries and
 * pushes, environment switches and request cancellation. Most entry points first check that
 * init(RetrofitManager) has run, then parse a JSON argument string with Gson and answer through a
 * callback keyed by the caller's id. Each in-flight call is stored in callCollections under that
 * id so cancel can find it, and every completion path removes the entry before reporting. The
 * listener register and unregister methods skip the init check; the ResponseCallback overload of
 * request checks the flag directly instead of through the init guard.
 */
package com.jaltetro.bridge.net

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jaltetro.bridge.net.api.NetApi
import com.jaltetro.biz.unity.bridge.bean.JoJoNetArguments
import com.jaltetro.biz.unity.bridge.utils.NetUtils
import com.jaltetro.bridge.base.GameResponseCallback
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.bridge.ktx.err
import com.jaltetro.bridge.ktx.success
import com.jaltetro.lib.base.core.ext.optInt
import com.jaltetro.lib.base.core.ext.optString
import com.jaltetro.lib.net.RetrofitManager
import com.jaltetro.lib.net.switcher.EnvironmentManager
import com.jaltetro.mediator.base.AndroidMediator
import com.jaltetro.mediator.base.MediatorCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The private constructor leaves the companion's holder as the only instance, reached through
 * instance().
 */
class GameNetHandler private constructor() : IGameNetHandler {

    companion object {

        /**
         * URI passed to nativeInvokeGame when the network type is pushed to the Cocos engine.
         */
        private const val NOTIFY_API = "jojo://com.jaltetro.bridge.net.NativeNetHandler/instance/notity"

        /**
         * Created eagerly when the companion is first loaded; it is unusable for requests until
         * init(RetrofitManager) is called on it.
         */
        private val holder = GameNetHandler()

        @JvmStatic
        fun instance(): GameNetHandler {
            return holder
        }
    }

    private lateinit var retrofitManager: RetrofitManager
    /**
     * Set only by init(RetrofitManager) and never cleared; the guarded entry points report
     * "请先初始化网络" while it is false.
     */
    private var init = false

    /**
     * Lazy, so the same listener object is used on every call; that lets unregister remove exactly
     * the one registered earlier.
     */
    private val mNetworkStatusChangedListener by lazy {
        object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                // Connect and disconnect both push the current type, so the engine always receives
                // the new state rather than an event name.
                notifyNetworkTypeChange()
            }

            override fun onDisconnected() {
                notifyNetworkTypeChange()
            }
        }
    }
    /**
     * Built on first read from whichever manager init stored; a later init call with another
     * manager does not rebuild it. Reading it before init would throw, which the init checks
     * prevent.
     */
    private val netApi by lazy {
        retrofitManager.createService(NetApi::class.java)
    }
    /**
     * Keyed by caller id; a second request with the same id overwrites the entry, leaving the
     * earlier call unreachable by cancel.
     */
    private val callCollections = ConcurrentHashMap<String, Call<JsonElement>>()

    /**
     * A null or empty id is not stored, so such a request still runs but can never be cancelled.
     */
    private fun addCallToCache(id: String?, call: Call<JsonElement>) {
        if (id.isNullOrEmpty()) {
            return
        }
        callCollections[id] = call
    }

    private fun cancelCall(id: String?) {
        if (id.isNullOrEmpty()) {
            return
        }
        // The entry is removed first, so even if cancel() throws the id is gone; the exception is
        // swallowed and the caller is not told.
        try {
            val call = callCollections.remove(id)
            call?.run {
                if (!this.isCanceled) {
                    this.cancel()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sent to the Cocos engine with the current type under
     * "netWorkType". The engine reply is ignored.
     */
    private fun notifyNetworkTypeChange() {
        val networkType = NetUtils.getNetworkType()
        AndroidMediator.getInstance().nativeInvokeGame(
            MediatorInterface.GameEngineType.eGameCocos, NOTIFY_API,
            JsonObject().apply { this.addProperty("netWorkType", networkType) }.toString(),
            object : GameResponseCallback {
                override fun GameCallbackNative(s: String?) {
                }
            })
    }


    private fun removeCallFromCache(id: String?) {
        if (id.isNullOrEmpty()) {
            return
        }
        callCollections.remove(id)
    }

    /**
     * Guard used by most MediatorCallback entry points; return@init inside their lambdas leaves
     * only the lambda, not this guard.
     */
    private fun init(callback: MediatorCallback, id: String?, action: () -> Unit) {
        if (!init) {
            callback.err(id, "请先初始化网络")
            return
        }
        action.invoke()
    }

    /**
     * 发起网络请求,并把结果回调给unity 包含header 参数
     *
     * @param args 参数
     * @param id   关键字,保存起来用于回调
     * @param callback 回调
     */
    override fun request(args: String, id: String, callback: MediatorCallback) {
        init(callback,id) {
            // Blank or unparsable args become null, which then falls through to the "参数错误" error
            // below rather than throwing.
            val netArguments: JoJoNetArguments? = if (args.isNullOrEmpty()) {
                null
            } else {
                try {
                    GsonUtils.fromJson(args, JoJoNetArguments::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            // A missing header map becomes an empty one, so the request is sent without extra
            // headers.
            val header: Map<String, String> = netArguments?.header ?: mutableMapOf()
            val requestEntity = netArguments?.request
            if (requestEntity == null) {
                callback.err(id, "参数错误，参数不能为null")
                return@init
            }
            val url = requestEntity.url
            if (url.isNullOrEmpty()) {
                callback.err(id, "url 是不能为empty的")
                return@init
            }
            // Method is uppercased and defaults to GET when absent, e.g. "post" becomes "POST",
            // while "put" reaches the else branch and reports "不支持请求类型[PUT]".
            when (val requestMethod = requestEntity.requestMethod?.uppercase(Locale.getDefault()) ?: "GET") {
                "GET" -> {
                    // For GET, params are decoded by Gson into a string-to-string map used as
                    // query values; null or unparsable params give an empty map and the request is
                    // still sent.
                    val map: Map<String, String> = requestEntity.params?.let {
                        val typeToken: TypeToken<Map<String, String>> =
                            object : TypeToken<Map<String, String>>() {}
                        val type: Type = typeToken.type
                        try {
                            GsonUtils.getGson().fromJson(it, type)
                        } catch (e: Exception) {
                            null
                        } ?: emptyMap()
                    } ?: emptyMap()
                    // The call is cached before enqueue so cancel can find it while in flight;
                    // RequestCallback removes it on completion.
                    netApi.get(requestEntity.url, map, header).apply {
                        this@GameNetHandler.addCallToCache(id, this)
                    }.enqueue(RequestCallback(id, callback))
                }
                "POST" -> {
                    // POST sends params unchanged as the body; when params are absent an empty
                    // JSON object is sent instead.
                    requestEntity.params?.let {
                        netApi.post(requestEntity.url, it, header).apply {
                            this@GameNetHandler.addCallToCache(id, this)
                        }.enqueue(RequestCallback(id, callback))
                    } ?: run {
                        netApi.post(requestEntity.url, JsonObject(), header).apply {
                            this@GameNetHandler.addCallToCache(id, this)
                        }.enqueue(RequestCallback(id, callback))
                    }
                }
                else -> {
                    callback.err(id, "不支持请求类型[$requestMethod]")
                }
            }
        }
    }

    /**
     * 获取网络类型
     */
    override fun getNetworkType(args: String, id: String, callback: MediatorCallback){
        init(callback,id) {
            val networkType = NetUtils.getNetworkType()
            callback.success(id, mapOf("netWorkType" to networkType))
        }
    }

    /**
     * 关注网络类型
     */
    override fun registerNetWorkStatusChangeListener(args: String, id: String, callback: MediatorCallback){
        // Unregistering first keeps a single registration of the shared listener even if this is
        // called repeatedly.
        NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkStatusChangedListener)
        NetworkUtils.registerNetworkStatusChangedListener(mNetworkStatusChangedListener)
        callback.success(id)
    }


    /**
     * 取消关注网络类型变化
     */
    override fun unregisterNetWorkStatusChangeListener(args: String, id: String, callback: MediatorCallback){
        NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkStatusChangedListener)
        callback.success(id)
    }

    /**
     * 切换环境
     */
    override fun switcherEnvironment(args: String, id: String, callback: MediatorCallback){
        init(callback,id) {
            val jsonObject: JsonElement? = if (args.isNullOrEmpty()) {
                null
            } else {
                try {
                    GsonUtils.fromJson(args, JsonElement::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            // The request is rejected unless environment is non-null and switcherName is
            // non-empty; both come from the same parsed object.
            val environment = jsonObject?.optInt("environment")
            val switcherName = jsonObject?.optString("switcherName")
            if (environment == null || switcherName.isNullOrEmpty()) {
                callback.err(id, "参数错误,environment|switcherName不能为空")
            } else {
                EnvironmentManager.switcherEnvironment(switcherName, environment)
                callback.success(id)
            }
        }
    }

    /**
     * 切换全局环境
     */
    override fun switcherGlobalEnvironment(args: String, id: String, callback: MediatorCallback){
        init(callback,id) {
            // Gson parses JSON numbers in an untyped Map as Double
            val environment = (if (args.isNullOrEmpty()) {
                null
            } else {
                try {
                    GsonUtils.fromJson(args, Map::class.java)
                } catch (e: Exception) {
                    null
                }
            }?.get("environment") as? Number)?.toInt()

            if (environment == null) {
                callback.err(id, "参数错误,environment 错误")
            } else {
                EnvironmentManager.switcherGlobalEnvironment(environment)
                callback.success(id)
            }
        }
    }

    /**
     * 取消请求,如果失败会回调请求接口失败
     *
     * @param args 参数
     * @param id   类似于标识，用于识别网络请求
     * @param callback
     */
    override fun cancel(args: String, id: String, callback: MediatorCallback){
        init(callback,id) {
            // Only an empty id can reach this check, since the parameter type is non-null.
            if (id.isNullOrEmpty()) {
                callback.err(id, "id不能为null")
                return@init
            }
            // Finished requests have already been removed by their callbacks, so cancelling one
            // reports "id 未找到". Cancelling a live call makes Retrofit deliver onFailure, so the
            // original request callback also reports an error after this success.
            if (callCollections.containsKey(id)) {
                cancelCall(id)
                callback.success(id)
            } else {
                callback.err(id, "id 未找到")
            }
        }
    }

    /**
     * 用于初始化网络库
     */
    fun init(retrofitManager: RetrofitManager) {
        // Can be called again to replace the manager, but netApi keeps the service created from
        // the first manager it read.
        init = true
        this.retrofitManager = retrofitManager
    }


    /**
     * Inner so it can reach removeCallFromCache on the enclosing handler; one instance serves one
     * request id.
     */
    private inner class RequestCallback(
        private val id: String?,
        private val callback: MediatorCallback
    ) : Callback<JsonElement> {

        /**
         * Called first in both outcomes, so the cache entry is gone before the result is reported
         * and a late cancel finds nothing.
         */
        private fun destroy() {
            removeCallFromCache(id)
        }

        override fun onFailure(call: Call<JsonElement>, e: Throwable) {
            destroy()
            callback.err(id, "请求失败:${e.message}")
        }

        override fun onResponse(
            call: Call<JsonElement>,
            response: Response<JsonElement>
        ) {
            destroy()
            // A non-2xx status reports its code, e.g. 404 gives "请求失败,code:404"; a 2xx with no
            // body is also reported as an error.
            if (response.isSuccessful) {
                val body = response.body()
                if (body == null) {
                    callback.err(id, "请求失败,response body 为空")
                } else {
                    callback.success(id, body)
                }
            } else {
                callback.err(id, "请求失败,code:${response.code()}")
            }
        }

    }

    /**
     * Same parsing and caching as the MediatorCallback version, but argument problems go to error
     * while network outcomes go to fail, and a non-2xx reply reports response.message() rather
     * than the status code.
     */
    override fun request(args: String, id: String, callback: ResponseCallback) {
        if (!init) {
            callback.error(id, "请先初始化网络")
            return
        }
        val netArguments: JoJoNetArguments? = if (args.isNullOrEmpty()) {
            null
        } else {
            try {
                GsonUtils.fromJson(args, JoJoNetArguments::class.java)
            } catch (e: Exception) {
                null
            }
        }
        val header: Map<String, String> = netArguments?.header ?: mutableMapOf()
        val requestEntity = netArguments?.request
        if (requestEntity == null) {
            callback.error(id, "参数错误，参数不能为null")
            return
        }
        val url = requestEntity.url
        if (url.isNullOrEmpty()) {
            callback.error(id, "url 是不能为empty的")
            return
        }
        when (val requestMethod =
            requestEntity.requestMethod?.uppercase(Locale.getDefault()) ?: "GET") {
            "GET" -> {
                val map: Map<String, String> = requestEntity.params?.let {
                    val typeToken: TypeToken<Map<String, String>> =
                        object : TypeToken<Map<String, String>>() {}
                    val type: Type = typeToken.type
                    try {
                        GsonUtils.getGson().fromJson(it, type)
                    } catch (e: Exception) {
                        null
                    } ?: emptyMap()
                } ?: emptyMap()
                // Cached before enqueue; each callback below removes the entry before reporting.
                netApi.get(requestEntity.url, map, header).apply {
                    this@GameNetHandler.addCallToCache(id, this)
                }.enqueue(object : Callback<JsonElement> {
                    override fun onResponse(
                        call: Call<JsonElement>,
                        response: Response<JsonElement>
                    ) {
                        removeCallFromCache(id)
                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body == null) {
                                callback.fail(id, "请求失败,response body 为空")
                            } else {
                                callback.success(id, body)
                            }
                        } else {
                            callback.fail(id, response.message() ?: "网络请求失败")
                        }
                    }

                    override fun onFailure(call: Call<JsonElement>, e: Throwable) {
                        removeCallFromCache(id)
                        // A throwable without a message is reported with an empty string.
                        callback.fail(id, e.message.orEmpty())
                    }
                })
            }
            "POST" -> {
                (requestEntity.params?.let {
                    // Both POST branches build and cache the call; the shared enqueue below
                    // handles whichever call was built.
                    netApi.post(requestEntity.url, it, header).apply {
                        this@GameNetHandler.addCallToCache(id, this)
                    }
                } ?: run {
                    netApi.post(requestEntity.url, JsonObject(), header).apply {
                        this@GameNetHandler.addCallToCache(id, this)
                    }
                }).enqueue(object : Callback<JsonElement> {
                    override fun onResponse(
                        call: Call<JsonElement>,
                        response: Response<JsonElement>
                    ) {
                        removeCallFromCache(id)
                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body == null) {
                                callback.fail(id, "请求失败,response body 为空")
                            } else {
                                callback.success(id, body)
                            }
                        } else {
                            callback.fail(id, response.message() ?: "网络请求失败")
                        }
                    }

                    override fun onFailure(call: Call<JsonElement>, e: Throwable) {
                        removeCallFromCache(id)
                        // Matches the GET failure path: the entry is removed first, then fail
                        // receives the throwable's message or an empty string.
                        callback.fail(id, e.message.orEmpty())
                    }
                })
            }
            else -> {
                callback.error(id, "不支持请求类型[$requestMethod]")
            }
        }
    }
}
