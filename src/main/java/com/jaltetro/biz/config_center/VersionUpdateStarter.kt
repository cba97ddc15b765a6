/*
 * Calls the callback's onStart on the main thread; exceptions from it are not caught and reach the
 * caller of start.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.VersionInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VersionUpdateStarter(
    private val callback: JoJoConfigClient.OnConfigCallback<VersionInfoBean>
) {
    suspend fun start() {
        withContext(Dispatchers.Main) {
            callback.onStart()
        }
    }
}
