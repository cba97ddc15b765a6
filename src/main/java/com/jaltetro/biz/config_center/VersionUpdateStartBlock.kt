/*
 * Switches to the main thread and runs versionUpdateFetchBlock with the callback, suspending until
 * it returns.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.VersionInfoV2Bean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun versionUpdateStartBlock(
    onConfigCallback: JoJoConfigClient.OnConfigCallback<VersionInfoV2Bean>
) {
    withContext(Dispatchers.Main) {
        versionUpdateFetchBlock(onConfigCallback)
    }
}
