package com.jaltetro.biz.config_center

import com.google.gson.JsonElement
import com.jaltetro.biz.config_center.api.JoJoConfigApi
import com.jaltetro.biz.config_center.bean.VersionInfoBean
import com.jaltetro.biz.config_center.bean.VersionInfoV2Bean
import com.jaltetro.biz.config_center.cache.ConfigMemoryCache
import com.jaltetro.biz.config_center.switcher.ServiceConfigEnvironmentSwitcher
import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.INetworkClient
import com.jaltetro.lib.net.RetrofitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * onCache returns false by default, so the callback gets both the cached value and the network
 * result.
 */
object JoJoConfigClient {

    interface OnConfigCallback<T> {
        fun onStart()
        fun onCache(data: T?): Boolean = false
        fun onFail(message: String, e: Throwable)
        fun onResult(data: T?)
    }

    private class ConfigRequest(
        val queryParams: Map<String, String>,
        val apiPath: String,
        onConfigCallback: OnConfigCallback<JsonElement?>,
    ) {

        var onConfigCallbackReference: OnConfigCallback<JsonElement?>? = onConfigCallback

        fun request() {
            JoJoConfigClient.jojoConfigScope.launch {
                val configKey = queryParams["configKey"].orEmpty()
                // Cache entries are keyed by config key and API path, e.g. configKey "home" and
                // apiPath "v1/config" give "home:v1/config".
                val value = ConfigMemoryCache.get("$configKey:$apiPath") as JsonElement?
                var intercept = false
                if (value != null) {
                    // A callback that consumes the cached value receives no further updates.
                    withContext(Dispatchers.Main) {
                        intercept = onConfigCallbackReference?.onCache(value) == true
                        if (intercept) {
                            // Clearing the reference only silences onStart, onFail and onResult;
                            // the network request below still runs.
                            onConfigCallbackReference = null
                        }
                    }
                }
                // Only the API call runs on IO; onStart, catch and collect run on jojoConfigScope,
                // which is MainScope, so callbacks arrive on the main thread.
                flow { emit(JoJoConfigClient.getConfigApi().getConfig(apiPath, queryParams)) }
                    .flowOn(Dispatchers.IO)
                    .map { map ->
                        map ?: throw NullPointerException("内部错误")
                    }
                    .onStart { onConfigCallbackReference?.onStart() }
                    .catch { cause -> onConfigCallbackReference?.onFail("内部错误", cause) }
                    .collect { result ->
                        if (result != null) {
                            onConfigCallbackReference?.onResult(result)
                        }
                    }
            }
        }
    }

    private var isDebug: Boolean = false
    private var isInit: Boolean = false

    internal lateinit var netWorkClient: INetworkClient
    internal var appId: String = ""
    internal var appSecretKey: String = ""
    internal var userToken: String? = null
    internal var appChannel: String? = null
    internal var globalHeader: Map<String, String>? = null
    internal var thirdPartyId: String? = null

    /**
     * Lazy, so this captures netWorkClient on first use. Calling init again later with another
     * client does not rebuild it, and using it before init throws
     * UninitializedPropertyAccessException.
     */
    internal val mConfigRetrofit: RetrofitManager by lazy { RetrofitManager(netWorkClient) }

    private val mConfigApi: JoJoConfigApi by lazy { mConfigRetrofit.create(JoJoConfigApi::class.java) }

    private val jojoConfigScope: CoroutineScope by lazy { MainScope() }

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

    internal fun getConfigApi(): JoJoConfigApi = mConfigApi

    @JvmStatic
    fun init(
        appId: String?,
        appSecretKey: String?,
        isDebug: Boolean = true,
        netWorkClient: INetworkClient = DefaultNetWorkClient(),
    ) {
        // Validation comes before any assignment, so a rejected call leaves earlier settings and
        // isInit untouched.
        if (appId.isNullOrEmpty() || appSecretKey.isNullOrEmpty()) {
            throw IllegalArgumentException("参数错误，appId & appSecretKey 不能为空")
        }
        isInit = true
        this.isDebug = isDebug
        this.appId = appId
        this.appSecretKey = appSecretKey
        this.netWorkClient = netWorkClient
    }

    @JvmStatic
    fun getConfigInfoWithKey(key: String, data: Map<String, String>?, onConfigCallback: OnConfigCallback<JsonElement?>) {
        INSTANCE_PLACEHOLDER_UNUSED
    }
}
