/*
 * Base result holding a message, a recycleCallback flag and data. The data is always stored as a
 * Gson JsonElement: null becomes an empty JsonObject, a JsonElement is kept as is, and any other
 * value is converted by toJsonTree.
 */
package com.jaltetro.bridge.dto

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jaltetro.bridge.utils.GsonUtils

open class MediatorResult(message: String?, recycleCallback: Boolean?, data: Any?=null) {
    var message = "" //错误消息
    var recycleCallback = true //是否允许多次回调,不设置默认回收
    //错误消息携带信息
    var data: Any? = if (data == null) JsonObject() else if (data is JsonElement) data else GsonUtils.gson.toJsonTree(data)
    /**
     * Null arguments keep the field defaults, so MediatorResult("x", null) keeps recycleCallback
     * true.
     */
    init {
        message?.let {
            this.message = it
        }
        recycleCallback?.let {
            this.recycleCallback = it
        }
    }
}
