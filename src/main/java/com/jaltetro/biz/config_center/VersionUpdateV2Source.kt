/*
 * Fetches the V2 version-update response and emits it, still wrapped, into the given collector.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.ConfigResponseBean
import com.jaltetro.biz.config_center.bean.VersionInfoV2Bean
import com.jaltetro.biz.config_center.switcher.ServiceConfigEnvironmentSwitcher
import kotlinx.coroutines.flow.FlowCollector

internal class VersionUpdateV2Source {
    suspend fun emitVersionUpdateV2(
        collector: FlowCollector<ConfigResponseBean<VersionInfoV2Bean>>
    ) {
        val api = JoJoConfigClient.configApi
        // The endpoint path is appended to the base URL from the environment switcher, which is
        // read again on every call.
        val url = ServiceConfigEnvironmentSwitcher.getUrl() + "/api/nuwa/version/checkUpdate"
        collector.emit(api.getVersionUpdateV2(url))
    }
}
