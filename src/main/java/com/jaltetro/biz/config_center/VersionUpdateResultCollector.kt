/*
 * Delivers each version result on the main thread, optionally showing the update dialog before the
 * callback receives it.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.VersionInfoV2Bean
import com.jaltetro.biz.config_center.ui.VersionUpdateDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class VersionUpdateResultCollector(
    private val showDialog: Boolean,
    private val onConfigCallback: JoJoConfigClient.OnConfigCallback<VersionInfoV2Bean>
) : FlowCollector<VersionInfoV2Bean> {
    override suspend fun emit(value: VersionInfoV2Bean) {
        withContext(Dispatchers.Main) {
            // The dialog call comes before onResult, and both run in the same main-thread block.
            if (showDialog) {
                VersionUpdateDialog.showDialog(value)
            }
            onConfigCallback.onResult(value)
        }
    }
}
