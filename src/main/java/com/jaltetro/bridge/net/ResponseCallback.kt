/*
 * Reports a request's outcome by reqSn: JSON data on success, otherwise a message.
 */
package com.jaltetro.bridge.net

import com.google.gson.JsonElement

interface ResponseCallback {
    fun success(reqSn: String, data: JsonElement?)
    fun error(reqSn: String, msg: String)
    fun fail(reqSn: String, msg: String)
}
