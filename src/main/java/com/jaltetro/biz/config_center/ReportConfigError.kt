/*
 * Reports a failure to the request's callback on the main thread, passing the failure's message
 * and throwable. Any Exception the callback throws is swallowed.
 */
package com.jaltetro.biz.config_center

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 配置错误信息上报
 *
 */
internal suspend fun reportConfigError(request: JoJoConfigClient.ConfigRequest, throwable: Throwable) {
    withContext(Dispatchers.Main) {
        try {
            request.onConfigCallbackReference
                ?.onFail(errorMsg = throwable.message, throwable = throwable)
        } catch (e: Exception) {
            // 忽略回调内抛出的异常
        }
    }
}
