/*
 * Reports a version-check failure to the callback, on the main thread.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.VersionInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VersionUpdateFailHandler(
    private val callback: JoJoConfigClient.OnConfigCallback<VersionInfoBean>
) {
    suspend fun handle(throwable: Throwable) {
        withContext(Dispatchers.Main) {
            // Any Exception thrown by onFail is caught and dropped, so it does not reach whoever
            // called handle.
            try {
                callback.onFail(throwable.message, throwable)
            } catch (e: Exception) {
                // IGNORE
            }
        }
    }
}
