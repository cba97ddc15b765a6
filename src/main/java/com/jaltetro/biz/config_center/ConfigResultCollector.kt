/*
 * Delivers each config payload on the main thread. It first caches the payload in memory, then
 * passes it to the request's callback and unregisters that callback from the client.
 */
package com.jaltetro.biz.config_center

import com.google.gson.JsonElement
import com.jaltetro.biz.config_center.cache.ConfigMemoryCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 配置结果收集器
 *
 */
internal class ConfigResultCollector(
    private val configKey: String,
    private val request: JoJoConfigClient.ConfigRequest,
) : FlowCollector<JsonElement> {

    override suspend fun emit(value: JsonElement) {
        withContext(Dispatchers.Main) {
            if (configKey.isNotEmpty()) {
                // The key joins configKey and the API path with a colon; for example, "home" and
                // "/api/x" give "home:/api/x".
                ConfigMemoryCache.put("$configKey:${request.apiPath}", value)
            }
            request.onConfigCallbackReference?.onResult(value)
            request.onConfigCallbackReference?.also {
                JoJoConfigClient.removeCallback(it)
            }
        }
    }
}
