/*
 * Reports a failed version check to the callback on the main thread, passing the throwable's
 * message and the throwable itself.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.VersionInfoV2Bean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun versionUpdateErrorHandler(
    onConfigCallback: JoJoConfigClient.OnConfigCallback<VersionInfoV2Bean>,
    e: Throwable
) {
    withContext(Dispatchers.Main) {
        // Exceptions thrown by the callback are dropped here.
        try {
            onConfigCallback.onFail(e.message, e)
        } catch (ignored: Exception) {
        }
    }
}
