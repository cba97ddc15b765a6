/*
 * Tells the request's callback, if there is one, on the main thread that its config request has
 * started.
 */
package com.jaltetro.biz.config_center

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 配置请求开始
 *
 */
internal suspend fun notifyConfigStart(request: JoJoConfigClient.ConfigRequest) {
    withContext(Dispatchers.Main) {
        request.onConfigCallbackReference?.onStart()
    }
}
