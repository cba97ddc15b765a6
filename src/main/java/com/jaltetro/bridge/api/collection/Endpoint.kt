/*
 * Calls one reflected bridge API method, filling each parameter from its annotation.
 */
package com.jaltetro.bridge.api.collection

import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import java.lang.reflect.Method

/**
 * An @ApiEndpoint method of a BridgeApi: @ApiData receives the call's param, @ApiReqSn its req_sn.
 */
internal class Endpoint(private val api: BridgeApi, private val method: Method) {

    fun invoke(parameter: String?, reqSn: String): Any? {
        // ApiData wins when a parameter carries both annotations; a parameter with neither gets
        // null.
        val args = method.parameterAnnotations.map { annotations ->
            when {
                annotations.any { it is ApiData } -> parameter
                annotations.any { it is ApiReqSn } -> reqSn
                else -> null
            }
        }
        // Arguments go in parameter order, and an exception thrown by the method arrives wrapped
        // in InvocationTargetException.
        return method.invoke(api, *args.toTypedArray())
    }
}
