/*
 * Requests version-update info from the config service's current base URL plus a fixed path, and
 * emits the response as a single value to the collector this function extends.
 */
package com.jaltetro.biz.config_center

import com.jaltetro.biz.config_center.bean.ConfigResponseBean
import com.jaltetro.biz.config_center.bean.VersionInfoBean
import com.jaltetro.biz.config_center.switcher.ServiceConfigEnvironmentSwitcher
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取更新版本信息
 *
 */
internal suspend fun FlowCollector<ConfigResponseBean<VersionInfoBean>>.fetchVersionUpdate() {
    emit(
        JoJoConfigClient.configApi.getVersionUpdate("${ServiceConfigEnvironmentSwitcher.getUrl()}/api/nuwa/config/getVersionUpdate")
    )
}
