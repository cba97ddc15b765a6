/*
 * Builds the JSON responses sent back over the bridge and parses incoming JSON. The response
 * helpers serialize a BridgeResponse holding a code, a message and data. The parsers return null
 * on empty or malformed input instead of throwing.
 */
package com.jaltetro.bridge.core.ktx

import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jaltetro.bridge.base.AndroidBridge
import com.jaltetro.bridge.core.BridgeResponse
import org.json.JSONObject

const val RESPONSE_SUCCESS = 200
const val RESPONSE_ERROR = 400
const val RESPONSE_ERROR_PARAMS = 401

const val RESPONSE_MESSAGE_SUCCESS = "SUCCESS"
const val RESPONSE_MESSAGE_ERROR = "FAILURE"
const val RESPONSE_MESSAGE_ERROR_PARAMS = "PARAM ERROR"

/**
 * Unity发送response
 * @param reqSn 给客户端的唯一标识
 * @param data 给客户端的数据
 * @param success Unity调用的SDK方法是否成功
 */
fun unityBridgeResponse(reqSn: String, data: String, success: Boolean = false) {
    // The data is percent-encoded with Uri.encode, so the engine receives the encoded form and not
    // raw JSON.
    AndroidBridge.getInstance().androidCallbackUnity(reqSn, success, Uri.encode(data))
}

/**
 * Cocos发送response
 * @param reqSn 给客户端的唯一标识
 * @param data 给客户端的数据
 * @param success Cocos调用的SDK方法是否成功
 */
fun cocosBridgeResponse(reqSn: String, data: String, success: Boolean = false) {
    AndroidBridge.getInstance().androidCallbackCocos(reqSn, success, Uri.encode(data))
}

fun <T> response(code: Int, message: String, data: T? = null): String =
    GsonUtils.toJson(BridgeResponse(code, message, data))

/**
 * Any() is serialized by Gson as an empty object, so data appears as {} rather than being left
 * out.
 */
fun responseError(message: String? = null) = response(
    RESPONSE_ERROR,
    message ?: RESPONSE_MESSAGE_ERROR,
    Any()
)

fun responseErrorParams(message: String? = null) = response(
    RESPONSE_ERROR_PARAMS,
    "$RESPONSE_MESSAGE_ERROR_PARAMS : $message",
    Any()
)

fun <T> responseSuccess(data: T? = null) =
    response(RESPONSE_SUCCESS, RESPONSE_MESSAGE_SUCCESS, data)

/**
 * Returns null for an empty string or for any text that JSONObject cannot parse.
 */
fun String.toJSONObject(): JSONObject? {
    if (TextUtils.isEmpty(this)) {
        return null
    }
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        null
    }
}

inline fun <reified T> toObj(element: JsonElement?): T? {
    if (element == null) {
        return null
    }
    return try {
        val gson = GsonUtils.getGson()
        // Because T is reified, the anonymous TypeToken keeps its generic arguments, such as
        // List<DownloadTask>; T::class.java in toArgs does not keep them.
        val type = object : TypeToken<T>() {}.type
        gson.fromJson<T>(element, type)
    } catch (e: Exception) {
        null
    }
}

inline fun <reified T> String.toArgs(): T? {
    if (TextUtils.isEmpty(this)) {
        return null
    }
    return try {
        GsonUtils.fromJson(this, T::class.java)
    } catch (e: Exception) {
        null
    }
}
