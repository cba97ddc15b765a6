/*
 * Retrofit interface whose methods take a complete URL through @Url; callers join the companion
 * paths to a base URL.
 */
package com.jaltetro.nativeapp.util.net

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface CalculateService {

    @GET
    suspend fun userTags(@Url reqUrl: String): ResponseWrapper<UserTagsEntity>

    @POST
    suspend fun userInfo(@Url reqUrl: String): ResponseWrapper<UserEntity>

    companion object {
        const val USER_TAGS = "api/gauss/user/v1/getUserTag"

        const val USER_INFO = "api/gauss/user/v1/join"
    }
}
