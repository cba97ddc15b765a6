/*
 * Extension helpers that wrap a payload or an error message in a JSON envelope with code, message
 * and data fields. They pass it to the callback, which either ends or keeps the connection, and a
 * further helper recycles a callback id through the AndroidMediator singleton.
 */
package com.jaltetro.bridge.ktx

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jaltetro.bridge.utils.GsonUtils
import com.jaltetro.mediator.base.AndroidMediator
import com.jaltetro.mediator.base.MediatorCallback

fun MediatorCallback.success(callbackId: String?, data: Any? = null, disconnect: Boolean = true) {
    run {
        val response = JsonObject()
        response.addProperty("code", "SUCCESS")
        response.addProperty("message", "ok")
        response.add(
            "data", when (data) {
                // A null payload becomes an empty object, not JSON null, so success always carries
                // an object under data.
                null -> JsonObject()
                is JsonElement -> data
                else -> GsonUtils.gson.toJsonTree(data)
            }
        )
        // A null callbackId is sent as an empty string rather than skipped.
        if (disconnect) onResponseAndDisconnect(response.toString(), callbackId ?: "")
        else onResponseAndConnecting(response.toString(), callbackId ?: "")
    }
}

fun MediatorCallback.err(callbackId: String?, msg: String, disconnect: Boolean = true) {
    run {
        val response = JsonObject()
        response.addProperty("code", "ERROR")
        response.addProperty("message", msg)
        // Gson stores a null element as JsonNull, so error responses serialize data as null.
        response.add("data", null)
        if (disconnect) onResponseAndDisconnect(response.toString(), callbackId ?: "")
        else onResponseAndConnecting(response.toString(), callbackId ?: "")
    }
}

fun MediatorCallback.remove(callbackId: String?) {
    // Null or empty ids return early, so recycleCallback only sees non-empty ids.
    if (callbackId.isNullOrEmpty()) return
    AndroidMediator.getInstance().recycleCallback(callbackId)
}
