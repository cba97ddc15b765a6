/*
 * Wraps a flow of config responses as a flow of version info. Each response goes through the
 * update-filtering collector when the flow is collected.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.ConfigResponseBean
import com.jaltetro.biz.config_center.bean.VersionInfoV2Bean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VersionUpdateMapFlow(
    private val upstream: Flow<ConfigResponseBean<VersionInfoV2Bean>>
) : Flow<VersionInfoV2Bean> {
    override suspend fun collect(collector: FlowCollector<VersionInfoV2Bean>) {
        upstream.collect(VersionUpdateMapCollector(collector))
    }
}
