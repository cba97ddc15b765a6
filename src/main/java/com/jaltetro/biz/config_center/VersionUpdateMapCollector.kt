/*
 * Filters config responses for the version check. A failed response or one without an update
 * becomes an exception, and only update data is passed downstream.
 */
package com.jaltetro.biz.config_center

import android.accounts.NetworkErrorException
import com.jaltetro.biz.config_center.bean.ConfigResponseBean
import com.jaltetro.biz.config_center.bean.VersionInfoV2Bean
import com.jaltetro.biz.config_center.exception.NoUpdateException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 检查更新map操作符
 */
internal class VersionUpdateMapCollector(
    private val downstream: FlowCollector<VersionInfoV2Bean>
) : FlowCollector<ConfigResponseBean<VersionInfoV2Bean>> {
    override suspend fun emit(value: ConfigResponseBean<VersionInfoV2Bean>) {
        val bean: ConfigResponseBean<VersionInfoV2Bean> = value
        // An unsuccessful response throws with the server message, so the update flag is not
        // checked for it.
        if (!bean.isSuccess()) {
            throw NetworkErrorException(bean.message)
        } else if (!bean.data.isUpdate) {
            throw NoUpdateException("没有更新信息")
        } else {
            downstream.emit(bean.data)
        }
    }
}
