/*
 * Declares the Retrofit suspend endpoints that fetch market settings as a ResponseWrapper of
 * MarketEntity: a GET that takes query parameters and a POST that takes a MarketInfoRequest body.
 * Both are sent to a URL the caller supplies, and the companion holds the platform values and
 * settings paths.
 */
package com.jaltetro.biz.market.net

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface MarketService {
    /**
     * The platform is sent as phone unless the caller passes the pad or all value.
     */
    @GET
    suspend fun marketInfo(
        @Url url: String,
        @Query("platformType") platformType: String = TYPE_PHONE,
        @QueryMap params: Map<String, @JvmSuppressWildcards String?>,
    ): ResponseWrapper<MarketEntity>?

    @POST
    suspend fun marketConfigInfo(
        @Url url: String,
        @Body request: MarketInfoRequest
    ): ResponseWrapper<MarketEntity>

    companion object {
        const val TYPE_PHONE = "PHONE"
        const val TYPE_PAD = "PAD"
        const val TYPE_ALL = "ALL"
        const val PACKAGE_INFO = "/api/nuwa/mall/pre/settings"
        const val MALL_CONFIG_INFO= "/api/nuwa/mall/v2/pre/settings"
        const val MALL_CONFIG_INFO_V3= "/api/nuwa/mall/v3/pre/settings"

    }
}
