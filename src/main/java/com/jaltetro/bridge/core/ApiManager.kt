/*
 * Keeps BridgeApi instances keyed by the path in their ApiPath annotation and routes each incoming
 * Uri to the entry whose key equals its scheme + "://" + host. A Uri with no matching key is
 * dropped silently.
 */
package com.jaltetro.bridge.core

import android.net.Uri
import android.util.ArrayMap
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.base.MediatorInterface

/**
 * API工具
 */
class ApiManager(val hybrid: Hybrid) : UriHandler, ApiRegister {

    /**
     * key: scheme + "://" + host
     */
    private val apiPool = ArrayMap<String, BridgeApi>()

    private fun getApi(uri: Uri): BridgeApi? = apiPool[uri.scheme + "://" + uri.host]

    override fun handleUri(engineType: MediatorInterface.GameEngineType, uri: Uri) {
        getApi(uri)?.handleUri(engineType, uri)
    }

    override fun registerApi(bridgeApi: BridgeApi) {
        val bridgeClazz = bridgeApi.javaClass
        // Classes without ApiPath are ignored; registering a second api with the same path
        // replaces the first.
        if (bridgeClazz.isAnnotationPresent(ApiPath::class.java)) {
            val pathAnnotation: ApiPath =
                bridgeClazz.getAnnotation(ApiPath::class.java) ?: return
            bridgeApi.hybrid = hybrid
            apiPool[pathAnnotation.path] = bridgeApi
        }
    }


}
