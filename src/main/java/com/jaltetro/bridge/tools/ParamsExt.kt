/*
 * Helpers that send JSON replies through a MediatorCallback and convert between strings and
 * JSONObject. In both reply helpers, the disconnect flag chooses the callback's disconnect or
 * keep-connected method, and it defaults to disconnecting.
 */
package com.jaltetro.bridge.tools

import android.text.TextUtils
import com.jaltetro.mediator.base.MediatorCallback
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

fun MediatorCallback.responseSuccess(
    reqSn: String,
    json: String = "{}",
    disconnect: Boolean = true
) {
    if (disconnect) {
        this.onResponseAndDisconnect(json, reqSn)
    } else {
        this.onResponseAndConnecting(json, reqSn)
    }
}

fun MediatorCallback.responseError(
    reqSn: String,
    code: Int,
    message: String,
    disconnect: Boolean = true
) {
    if (disconnect) {
        // quote adds the surrounding quotation marks and escapes special characters. For example,
        // code 1 with message hi becomes {"code":1,"message":"hi"}.
        this.onResponseAndDisconnect("{\"code\":${code},\"message\":${JSONObject.quote(message)}}", reqSn)
    } else {
        this.onResponseAndConnecting("{\"code\":${code},\"message\":${JSONObject.quote(message)}}", reqSn)
    }
}

fun String.toJSONObject(): JSONObject {
    // Empty text and unparsable text both yield an empty JSONObject instead of throwing. Parse
    // errors are only logged.
    if (TextUtils.isEmpty(this)) {
        return JSONObject()
    }
    var data: JSONObject? = null
    try {
        data = JSONObject(this)
    } catch (e: Exception) {
        Timber.e(e)
    }
    return data ?: JSONObject()
}

@Throws(JSONException::class)
fun toResponse(params: Map<String, Any>): String {
    val json = JSONObject()
    for (key in params.keys) {
        json.put(key, params[key])
    }
    return json.toString()
}
