/*
 * Retrofit declaration of the package-info GET call, whose full URL is supplied on each call.
 */
package com.jaltetro.biz.common.hpm.net

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface HpmService {

    companion object {
        const val PACKAGE_INFO = "/api/nuwa/hybird/data/get"
    }

    @GET
    suspend fun packagesInfo(
        @Url url: String?,
        @Query("appId") appId: String?,
        @Query("appVersion") appVersion: String?,
        @Query("env") env: String?,
        @Query("platform") platform: String?,
        @Query("channel") appChannel: String?
    ): ResponseWrapper<List<ResourceEntity>>
}
