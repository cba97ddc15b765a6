package com.jaltetro.biz.config_center

import com.google.gson.JsonElement
import com.jaltetro.biz.config_center.bean.ConfigResponseBean
import com.jaltetro.biz.config_center.switcher.ServiceConfigEnvironmentSwitcher
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取全局配置信息
 */
internal suspend fun FlowCollector<ConfigResponseBean<@JvmSuppressWildcards JsonElement>>.fetchGlobalConfig(
    request: JoJoConfigClient.ConfigRequest
) {
    // 发起配置请求
    emit(JoJoConfigClient.configApi.getGlobalApi(
        "${ServiceConfigEnvironmentSwitcher.getUrl()}${request.apiPath}",
        request.queryParams
    ))
}
