/*
 * Facade that owns an ApiManager and forwards both Uri handling and registration to it. Because it
 * passes itself to the ApiManager, every registered api gets this Hybrid as its hybrid. EnvApi is
 * registered during construction, before any outside registration.
 */
package com.jaltetro.bridge.core

import android.net.Uri
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.api.EnvApi
import com.jaltetro.bridge.base.MediatorInterface

/**
 * Api管理
 */
class Hybrid(val scriptBridge: ScriptBridge<Any?>) : UriHandler, ApiRegister {

    private val apiManager = ApiManager(this)

    init {
        //环境参数
        apiManager.registerApi(EnvApi())
    }

    override fun handleUri(
        engineType: MediatorInterface.GameEngineType,
        uri: Uri,
    ) {
        apiManager.handleUri(engineType, uri)
    }

    override fun registerApi(bridgeApi: BridgeApi) {
        apiManager.registerApi(bridgeApi)
    }
}
