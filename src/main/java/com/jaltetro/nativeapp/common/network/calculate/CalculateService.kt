/*
 * Retrofit interface for user endpoints, where each method takes its path at call time through
 * @Url and relative paths are listed in the companion; every call is a suspend function returning
 * ResponseWrapper, except fatLogin, which returns UcResponseWrapper.
 */
package com.jaltetro.nativeapp.common.network.calculate

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface CalculateService {
    companion object {
        const val USER_PRIVILEGE = "api/gauss/user/v1/listUserPrivilege"
        const val USER_TAGS = "api/gauss/user/v1/getUserTag"

        /* UC-H5调起APP登录API */
        const val FAT_LOGIN = "api/user-center/portal/appLoginByUserId"

        /**
         * Used by userInfo, a POST that sends no body.
         */
        const val USER_INFO = "api/gauss/user/v1/join"

        const val GET_PLAYER_GUIDE_DATA = "api/gauss/user/v1/getPlayerGuideData"
        const val POST_PLAYER_GUIDE_DATA = "api/gauss/user/v1/reportPlayerGuideData"
    }

    /**
     * FAT登录
     */
    @GET
    suspend fun fatLogin(@Url path: String, @Query("userId") userId: String): UcResponseWrapper<UserPackInfo>

    /**
     * 获取用户权限列表
     */
    @GET
    suspend fun userPrivilege(@Url path:String): ResponseWrapper<List<UserPrivilegeEntity?>?>

    /**
     * 获取用户标签
     */
    @GET
    suspend fun userTags(@Url path:String): ResponseWrapper<Map<String, String>>

    /**
     * Guide data comes back as a raw JsonObject and is sent back the same way by
     * reportPlayerGuideData, whose response data is left untyped.
     */
    @GET
    suspend fun getPlayerGuideData(@Url path: String): ResponseWrapper<JsonObject>
    @POST
    suspend fun reportPlayerGuideData(@Url path: String, @Body req: JsonObject): ResponseWrapper<Any>

    /**
     * 用户信息加入接口
     */
    @POST
    suspend fun userInfo(@Url path:String): ResponseWrapper<UserEntity?>
}
