/*
 * Reads values out of Gson trees and converts between objects, JSON strings and trees, all through
 * the shared Gson from GsonUtils. The opt readers look up a key when given an object but convert a
 * bare primitive directly, ignoring the key, and give null for JSON null, arrays or a missing key.
 * The conversion helpers catch parse failures and return null instead, and toJsonElement chains
 * toJson into toObj so any object becomes a tree.
 */
package com.jaltetro.lib.base.core.ext

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

fun JsonElement.optBoolean(key: String): Boolean? {
    if( isJsonNull ){
        return null
    }
    if (this.isJsonObject) {
        val value = (this as JsonObject).get(key)
        if (value == null || value.isJsonNull) {
            return null
        }
        // A value of the wrong kind, such as a nested object, makes asBoolean throw, and nothing
        // here catches it.
        return value.asBoolean
    } else if (this.isJsonPrimitive) {
        // The key is ignored here: a primitive true gives true for any key.
        return this.asBoolean

    } else {
        return null
    }
}

fun JsonElement.optJsonObject(key: String? = null): JSONObject? {
    if (!this.isJsonObject) {
        return null
    }
    // Goes through the string form to get an org.json object, and optJSONObject then yields null
    // when the key holds a non-object value.
    val jsonObj = JSONObject(this.toString())
    if (key == null || key.isEmpty()) {
        return jsonObj
    }
    return if (jsonObj.has(key)) {
        jsonObj.optJSONObject(key)
    } else {
        null
    }
}

fun JsonElement.optString(key: String): String? {
    if( isJsonNull ){
        return null
    }
    if (this.isJsonObject) {
        val value = (this as JsonObject).get(key)
        if (value == null || value.isJsonNull) {
            return null
        }
        return value.asString
    } else if (this.isJsonPrimitive) {
        return this.asString

    } else {
        return null
    }
}


fun JsonElement.optInt(key: String): Int? {
    if( isJsonNull ){
        return null
    }
    if (this.isJsonObject) {
        val value = (this as JsonObject).get(key)
        if (value == null || value.isJsonNull) {
            return null
        }
        return value.asInt

    } else if (this.isJsonPrimitive) {
        return this.asInt
    } else {
        return null
    }
}

/**
 * 转换为 JsonElement（JsonElement 对于开发者来讲最方便取值）
 * 在传输层基于 Gson 库
 */
fun Any.toJsonElement(): JsonElement?{
    val jsonStr = this.toJson()
    if( jsonStr.isEmpty() ){
        return null
    }
    return try {
        jsonStr.toObj<JsonElement>()
    }catch (e:Exception){
        null
    }
}

/**
 * JSON 字符串转 对象
 */
inline fun <reified T : Any> String?.toObj(): T? {
    if (this.isNullOrEmpty()) {
        return null
    }
    return try {
        // Only the raw class reaches Gson, so type arguments of T are lost; the JsonElement
        // overload below keeps them through TypeToken.
        GsonUtils.fromJson(this, T::class.java)
    }catch (_:Exception){
        null
    }
}

/**
 * JsonElement 转 对象
 */
inline fun <reified T : Any> JsonElement?.toObj(): T? {
    if (this == null) {
        return null
    }
    return try {
        GsonUtils.getGson().fromJson<T>(this, object : TypeToken<T>() {}.type)
    }catch (_:Exception){
        null
    }
}

/**
 * 所有任意对象转 JSON 字符串，用于处理 bean 类型、map、List 等
 */
fun Any.toJson(): String {
    return GsonUtils.toJson(this)
}
