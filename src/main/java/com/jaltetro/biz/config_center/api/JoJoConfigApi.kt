/*
 * Retrofit service for a config center, where each call is a suspend GET whose full address comes
 * in at call time through @Url. The companion's path constants are plain strings that a caller
 * joins with a host before calling. Responses arrive wrapped in ConfigResponseBean: raw JSON for
 * config, typed beans for version checks.
 */
package com.jaltetro.biz.config_center.api

import com.google.gson.JsonElement
import com.jaltetro.biz.config_center.bean.ConfigResponseBean
import com.jaltetro.biz.config_center.bean.VersionInfoBean
import com.jaltetro.biz.config_center.bean.VersionInfoV2Bean
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface JoJoConfigApi {

    @GET
    suspend fun getGlobalApi(@Url url: String, @QueryMap header: Map<String, String>): ConfigResponseBean<JsonElement>

    @GET
    suspend fun getVersionUpdate(
        @Url url: String
    ): ConfigResponseBean<VersionInfoBean>
    /**
     * Both version beans implement IVersionBean, so callers can read either response through one
     * interface.
     */
    @GET
    suspend fun getVersionUpdateV2(
        @Url url: String
    ): ConfigResponseBean<VersionInfoV2Bean>

    companion object {
        const val GET_CONFIG_PATH = "/api/nuwa/config/getConfig"
        /**
         * 单配
         */
        const val GET_CONFIG_PATH_NEW = "/api/nuwa/content/getSingleAdContent"
        const val GET_CONFIG_LIST_PATH = "/api/nuwa/config/getConfigList"
        /**
         * 批量接口
         */
        const val GET_CONFIG_LIST_PATH_NEW = "/api/nuwa/content/getPositionsAdContent"
        const val GET_RULE_LIST_PATH = "/api/nuwa/config/getRuleList"

        /**
         * 动态规则
         */
        const val GET_RULE_LIST_PATH_NEW = "/api/nuwa/content/getMultipleAdContent"
        /**
         * 版本更新 (update config api)
         */
        const val GET_VERSION_UPDATE = "/api/nuwa/config/getVersionUpdate"

        /**
         * 版本更新检查 (v2)
         */
        const val GET_VERSION_UPDATE_V2 = "/api/nuwa/version/checkUpdate"
        const val GET_ALL_CONTENT_BY_LOCAL = "/api/nuwa/content/v2/getContent"
    }
}
