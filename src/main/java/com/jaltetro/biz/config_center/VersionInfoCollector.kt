/*
 * Unwraps each config response and forwards only its non-null data; any other response ends
 * collection with an exception.
 */
package com.jaltetro.biz.config_center

import android.accounts.NetworkErrorException
import com.jaltetro.biz.config_center.bean.ConfigResponseBean
import com.jaltetro.biz.config_center.bean.VersionInfoBean
import com.jaltetro.biz.config_center.exception.NoUpdateException
import kotlinx.coroutines.flow.FlowCollector

internal class VersionInfoCollector(
    private val downstream: FlowCollector<VersionInfoBean>
) : FlowCollector<ConfigResponseBean<VersionInfoBean>> {
    override suspend fun emit(value: ConfigResponseBean<VersionInfoBean>) {
        val versionInfo = value.data
        // A successful response with no data raises NoUpdateException; any failed response, with
        // or without data, raises NetworkErrorException carrying the response message.
        if (!value.isSuccess() || versionInfo == null) {
            if (value.isSuccess()) {
                throw NoUpdateException("没有更新信息")
            } else {
                throw NetworkErrorException(value.message)
            }
        }
        downstream.emit(versionInfo)
    }
}
