/*
 * Turns a flow of wrapped config responses into a flow of bare version info, one wrapper per
 * collection.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.ConfigResponseBean
import com.jaltetro.biz.config_center.bean.VersionInfoBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedVersionInfoFlow(
    private val upstream: Flow<ConfigResponseBean<VersionInfoBean>>
) : Flow<VersionInfoBean> {
    override suspend fun collect(collector: FlowCollector<VersionInfoBean>) {
        // Exceptions thrown while unwrapping end the upstream collection and reach whoever called
        // collect.
        upstream.collect(VersionInfoCollector(collector))
    }
}
