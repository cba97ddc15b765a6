/*
 * Calls the V2 callback's onStart on the main thread and suspends until it returns; exceptions
 * from it reach the caller of start.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.VersionInfoV2Bean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VersionUpdateV2Starter(
    private val callback: JoJoConfigClient.OnConfigCallback<VersionInfoV2Bean>
) {
    suspend fun start() {
        withContext(Dispatchers.Main) {
            callback.onStart()
        }
    }
}
