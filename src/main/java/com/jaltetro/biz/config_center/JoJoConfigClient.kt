/*
 * Fetches remote configuration and version-update data and hands it to caller callbacks. init
 * stores the app credentials and network client. Each public getter builds a query map and a
 * ConfigRequest, which first offers any in-memory cached value for the same config key and path,
 * then runs a flow that fetches from the network and reports start, failure and result. Running
 * requests sit in a shared list so that removeCallback can detach a callback by identity before
 * its request ends. Version updates use a separate flow that is not tracked in that list.
 */
package com.jaltetro.biz.config_center

import com.google.gson.JsonElement
import com.jaltetro.biz.config_center.api.JoJoConfigApi
import com.jaltetro.biz.config_center.bean.VersionInfoBean
import com.jaltetro.biz.config_center.cache.ConfigMemoryCache
import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.INetworkClient
import com.jaltetro.lib.net.RetrofitManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

object JoJoConfigClient {

    /**
     * Cached values reach only onCache. Its default of false leaves the network callbacks
     * attached, while returning true makes the request drop this callback after the cache hit. The
     * in variance lets a callback typed for a supertype of JsonElement be passed.
     */
    interface OnConfigCallback<in T> {
        fun onStart()
        fun onCache(data: T?): Boolean = false
        fun onFail(errorMsg: String?, throwable: Throwable)
        fun onResult(data: T?)
    }

    internal class ConfigRequest(
        val queryParams: Map<String, String>,
        val apiPath: String,
        onConfigCallback: OnConfigCallback<JsonElement>,
    ) {

        /**
         * Nullable and mutable so that an intercepted cache hit or removeCallback can set it to
         * null and detach the callback.
         */
        var onConfigCallbackReference: OnConfigCallback<JsonElement>? = onConfigCallback

        fun request() {
            // Registered before launching, so removeCallback can find the request even while the
            // cache lookup is still pending.
            requests.add(this)
            JoJoConfigClient.jojoConfigScope.launch {
                // A map built by request always holds configKey, though a dimension entry named
                // configKey may have replaced the key argument. orEmpty only covers a map built
                // without it.
                val configKey = queryParams["configKey"].orEmpty()
                // Entries are keyed by both config key and API path, so one key used on two paths
                // is cached separately; key home on path p looks up home:p.
                val value = ConfigMemoryCache.get<JsonElement>("$configKey:$apiPath")
                if (value != null) {
                    // A callback that consumes the cached value receives no further updates.
                    withContext(Dispatchers.Main) {
                        // A null reference gives null here, and the == true check turns that into
                        // false.
                        val intercept = onConfigCallbackReference?.onCache(value) == true
                        if (intercept) {
                            // Clearing the reference only silences onStart, onFail and onResult;
                            // the network request below still runs and refreshes the cache.
                            onConfigCallbackReference = null
                        }
                    }
                }
                // The API call runs on jojoConfigScope (IO); onStart, onFail and onResult are
                // switched to the main thread by the blocks below.
                ConfigDataFlow(flow { fetchGlobalConfig(this@ConfigRequest) })
                    .onStart { notifyConfigStart(this@ConfigRequest) }
                    .catch { cause -> reportConfigError(this@ConfigRequest, cause) }
                    .collect(ConfigResultCollector(configKey, this@ConfigRequest))
                // Reached once the flow finishes, either after a result or after catch has
                // reported an error.
                requests.remove(this@ConfigRequest)
            }
        }
    }

    private var isDebug: Boolean = false
    private var isInit: Boolean = false

    internal var netWorkClient: INetworkClient? = null
    internal var appId: String = ""
    internal var appSecretKey: String = ""
    internal var userToken: String? = null
    internal var appChannel: String? = null
    internal var globalHeader: Map<String, String>? = null
    internal var thirdPartyId: String? = null

    /**
     * Requests still running; removeCallback detaches their callbacks.
     */
    private val requests = CopyOnWriteArrayList<ConfigRequest>()

    /**
     * Lazy, so this captures netWorkClient on first use (a DefaultNetWorkClient when init gave
     * none). Calling init again later with another client does not rebuild it.
     */
    internal val mConfigRetrofit: RetrofitManager by lazy(JoJoConfigRetrofitFactory)

    internal val configApi: JoJoConfigApi by lazy(JoJoConfigApiFactory)

    private val jojoConfigScope: CoroutineScope by lazy(JoJoConfigScopeFactory)

    @JvmStatic
    fun setGlobalHeader(globalHeader: Map<String, String>) {
        this.globalHeader = globalHeader
    }

    @JvmStatic
    fun setAppChannel(appChannel: String?) {
        this.appChannel = appChannel
    }

    @JvmStatic
    fun setUserToken(userToken: String?) {
        this.userToken = userToken
    }

    @JvmStatic
    fun setThirdPartyId(thirdPartyId: String) {
        this.thirdPartyId = thirdPartyId
    }

    @JvmStatic
    fun init(
        appId: String?,
        appSecretKey: String?,
        isDebug: Boolean = true,
        netWorkClient: INetworkClient = DefaultNetWorkClient(),
    ) {
        // Both values are checked before any field is written, so a failed call leaves the earlier
        // settings in place.
        if (appId.isNullOrEmpty() || appSecretKey.isNullOrEmpty()) {
            throw IllegalArgumentException("参数错误，appId & appSecretKey 不能为空")
        }
        isInit = true
        this.isDebug = isDebug
        this.appId = appId
        this.appSecretKey = appSecretKey
        this.netWorkClient = netWorkClient
    }

    /**
     * The query: the config key, the rule count when given, then each dimension entry as text.
     */
    private fun request(
        key: String,
        data: Map<String, Any>?,
        apiPath: String,
        onConfigCallback: OnConfigCallback<JsonElement>,
        ruleCount: Int? = null,
    ) {
        val queryParams = mutableMapOf("configKey" to key)
        ruleCount?.also { queryParams["ruleCount"] = it.toString() }
        // Later puts win, so a data entry named configKey or ruleCount overrides the earlier
        // value. For key home, ruleCount 3 and data {age=5}, the map is {configKey=home,
        // ruleCount=3, age=5}.
        data?.forEach { (name, value) -> queryParams[name] = value.toString() }
        ConfigRequest(queryParams, apiPath, onConfigCallback).request()
    }

    @JvmStatic
    fun getConfigInfoWithKey(key: String, data: Map<String, Any>?, onConfigCallback: OnConfigCallback<JsonElement>) {
        request(key, data, JoJoConfigApi.GET_CONFIG_PATH, onConfigCallback)
    }

    @JvmStatic
    fun getConfigInfoWithKeyNew(key: String, data: Map<String, Any>?, onConfigCallback: OnConfigCallback<JsonElement>) {
        request(key, data, JoJoConfigApi.GET_CONFIG_PATH_NEW, onConfigCallback)
    }

    @JvmStatic
    fun getConfigListWithKeys(key: String, data: Map<String, Any>?, onConfigCallback: OnConfigCallback<JsonElement>) {
        request(key, data, JoJoConfigApi.GET_CONFIG_LIST_PATH, onConfigCallback)
    }

    @JvmStatic
    fun getConfigListWithKeysNew(key: String, data: Map<String, Any>?, onConfigCallback: OnConfigCallback<JsonElement>) {
        request(key, data, JoJoConfigApi.GET_CONFIG_LIST_PATH_NEW, onConfigCallback)
    }

    @JvmStatic
    fun getRuleListWithKey(key: String, ruleCount: Int, data: Map<String, Any>?, onConfigCallback: OnConfigCallback<JsonElement>) {
        request(key, data, JoJoConfigApi.GET_RULE_LIST_PATH, onConfigCallback, ruleCount)
    }

    @JvmStatic
    fun getRuleListWithKeyNew(key: String, ruleCount: Int, data: Map<String, Any>?, onConfigCallback: OnConfigCallback<JsonElement>) {
        request(key, data, JoJoConfigApi.GET_RULE_LIST_PATH_NEW, onConfigCallback, ruleCount)
    }

    @JvmStatic
    fun getAllConfigByAdLocation(key: String, data: Map<String, Any>?, onConfigCallback: OnConfigCallback<JsonElement>) {
        request(key, data, JoJoConfigApi.GET_ALL_CONTENT_BY_LOCAL, onConfigCallback)
    }

    /**
     * 版本更新：showDialog 为 true 时先弹出更新窗口，再回调 onResult
     */
    @JvmStatic
    fun getVersionUpdate(onConfigCallback: OnConfigCallback<VersionInfoBean>, showDialog: Boolean = false) {
        // Unlike ConfigRequest, this call is not added to requests and has no cache step, so
        // removeCallback cannot detach this callback.
        jojoConfigScope.launch {
            MappedVersionInfoFlow(flow { fetchVersionUpdate() })
                .onStart { VersionUpdateStarter(onConfigCallback).start() }
                .catch { cause -> VersionUpdateFailHandler(onConfigCallback).handle(cause) }
                .collect(VersionUpdateCollector(showDialog, onConfigCallback))
        }
    }

    /**
     * Detaches [onConfigCallback] from every running request, so it gets no further calls.
     */
    @JvmStatic
    fun removeCallback(onConfigCallback: OnConfigCallback<*>) {
        // CopyOnWriteArrayList iterates over a snapshot, so removing entries inside forEach does
        // not disturb the loop. The === test matches only the same callback instance, not an equal
        // one.
        requests.forEach {
            if (it.onConfigCallbackReference === onConfigCallback) {
                it.onConfigCallbackReference = null
                requests.remove(it)
            }
        }
    }
}
