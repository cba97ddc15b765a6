/*
 * Delivers each fetched version info to the UI: it may show the update dialog, then reports the
 * result through the callback.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.VersionInfoBean
import com.jaltetro.biz.config_center.ui.VersionUpdateDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 版本更新弹窗作用
 * showDialog 是否成功获取数据后弹窗显示
 */
internal class VersionUpdateCollector(
    private val showDialog: Boolean,
    private val callback: JoJoConfigClient.OnConfigCallback<VersionInfoBean>
) : FlowCollector<VersionInfoBean> {
    override suspend fun emit(value: VersionInfoBean) {
        // Both steps run on the main thread in this order, so the dialog call is made before the
        // callback runs.
        withContext(Dispatchers.Main) {
            if (showDialog) {
                VersionUpdateDialog.showDialog(value)
            }
            callback.onResult(value)
        }
    }
}
