/*
 * Holds one environment's endpoint URLs, each getter falling back to a domain derived from env
 * when none was given.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.core.network.api.AccountService
import cn.ralneza.jaltetro.android.client.feat.account.core.network.api.getAggregationDomains
import cn.ralneza.jaltetro.android.client.feat.account.core.network.api.getWebAggregationDomains

/**
 * 类描述：网络环境
 */

class NetWorkEnvironment(
    @UploadEnvironment val env: String,
    private val baseUel: String? = null,
    webUrl: String? = null,
    humanUrl: String? = webUrl,
    webToTokenUrl: String? = baseUel,
    val service: Class<out AccountService> = AccountService::class.java
) {

    /**
     * An explicit baseUel wins; the fallback is recomputed on every read.
     */
    val envBaseUrl: String
        get() = baseUel ?: getAggregationDomains(env)

    val webUrl: String? = webUrl
        get() = field ?: getWebAggregationDomains(env)

    /**
     * The humanUrl argument defaults to the webUrl argument, so an explicit webUrl also fills
     * humanUrl.
     */
    val humanUrl: String? = humanUrl
        get() = field ?: getWebAggregationDomains(env)

    /**
     * Defaults to baseUel, and otherwise falls back to the resolved envBaseUrl, so it is never
     * null in practice.
     */
    val webToTokenUrl: String? = webToTokenUrl
        get() = field ?: this.envBaseUrl

}
