/*
 * Holds a request's url, method and JSON params, each possibly null.
 */
package com.jaltetro.biz.unity.bridge.bean

import com.google.gson.JsonElement

data class JoJoNetRequestArguments(
    val url: String?,
    val requestMethod: String?,
    val params: JsonElement?
)
