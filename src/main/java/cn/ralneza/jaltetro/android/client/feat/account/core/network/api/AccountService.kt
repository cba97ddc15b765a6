/*
 * Declares the account backend's HTTP endpoints as Retrofit suspend functions. They cover logins,
 * phone and WeChat binding, unbinding, logout, sending and checking verification codes,
 * related-account switching, tenant authorizations, and WeChat mini program info and gray status.
 * Each call returns a BaseResponse around a typed payload. Most POSTs take an already built okhttp
 * RequestBody, so callers serialize the fields themselves, as WeChatLoginTask does through
 * RemoteRepository.toJsonRequestBody. Every annotated path starts with "/", so Retrofit resolves
 * it against the host of the base URL and drops any path segment the base URL carries.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network.api

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.WeChatSignatureInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AccountManagerItem
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AuthDialogInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramInfoData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramLoginData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.ReceiveCodeFailedData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem
import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface AccountService {
    /**
     * 第三方/手机 账号登录 - OneKey
     */
    @POST("/api/user-center/mobile/oneClickLogin")
    suspend fun oneKeyLogin(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 第三方/手机 账号登录(阿里云)
     */
    @POST("/api/user-center/mobile/oneClickLoginAliyun")
    suspend fun phoneLoginALi(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 第三方/手机 账号登录(验证码)
     */
    @POST("/api/user-center/mobile/verifyCodeLogin")
    suspend fun phoneLogin(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 第三方/微信 账号登录
     */
    @POST("/api/user-center/wechatApp/login")
    suspend fun weChatLogin(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 第三方/华为账号登录
     */
    @POST("/api/user-center/hw/login")
    suspend fun hwLogin(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 获取微信授权登录签名
     */
    @POST("/api/user-center/wechatApp/getSdkSignature")
    suspend fun getWeChatLoginSignature(): BaseResponse<WeChatSignatureInfo>

    /**
     * 校验微信openId是否已绑定
     */
    @POST("/api/user-center/wechatApp/validWechat")
    suspend fun checkWeChat(@Body body: RequestBody): BaseResponse<Boolean>

    /**
     * 已登录页面-手机绑定（发送验证码后换绑手机）
     */
    @POST("/api/user-center/manage/bindMobileByVerifyCodeWithLogin")
    suspend fun bindPhone(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 已登录页面-手机绑定（使用在当前设备验证短信后换绑手机）
     */
    @POST("/api/user-center/manage/bindMobileOneclickWithLogin")
    suspend fun bindPhoneByCheckCode(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 使用阿里云 手机绑定（使用在当前设备验证短信后换绑手机）
     */
    @POST("/api/user-center/manage/bindMobileOneclickAliyunWithLogin")
    suspend fun oneKeyBindPhoneALi(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 未登录页面-微信绑定
     */
    @POST("/api/user-center/manage/bindWechatWithoutLogin")
    suspend fun bindWeChatWithoutLogin(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 已登录页面-微信绑定
     */
    @POST("/api/user-center/manage/bindWechatWithLogin")
    suspend fun bindWeChat(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 已登录页面-换绑手机
     */
    @POST("/api/user-center/manage/changeMobile")
    suspend fun changePhone(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 已登录页面-换绑微信
     */
    @POST("/api/user-center/manage/changeWechat")
    suspend fun changeWeChat(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 已登录页面-华为账号绑定
     */
    @POST("/api/user-center/manage/bindHwWithLogin")
    suspend fun hwBind(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 已登录页面-解绑
     */
    @POST("/api/user-center/manage/unBind")
    suspend fun unbindAccount(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 账号管理信息
     */
    @GET("/api/user-center/manage/credentialManageItems/V2")
    suspend fun accountManager(): BaseResponse<List<AccountManagerItem>>

    /**
     * 退出登录
     */
    @POST("/api/user-center/manage/logout")
    suspend fun userLogout(): BaseResponse<Boolean>

    /**
     * 获取用户信息
     */
    @GET("/api/v2/mobile/getCurrentUserMobileInfo")
    suspend fun requestPhoneInfo(): BaseResponse<PhoneInfo>

    /**
     * 接收验证失败的校验方式
     */
    @GET("/api/user-center/user/getUserIdentifyValidWay")
    suspend fun userCheckWay(): BaseResponse<ReceiveCodeFailedData>

    /**
     * 支持登录的国家代码
     */
    @GET("/api/common/getNationalCodes")
    suspend fun requestNationalCodes(): BaseResponse<List<NationalCodeInfo>>

    /**
     * 在未登录情况下，发送验证码
     */
    @POST("/api/user-center/code/sendCodeWithoutLogin/v3")
    suspend fun requestVerifyCode(
        @Body body: RequestBody,
        @Header("tm-useragent-internetip") ip: String
    ): BaseResponse<Map<String, Any>>

    /**
     * 在已登录情况下，发送验证码
     */
    @POST("/api/user-center/code/sendCode/v3")
    suspend fun requestVerifyCodeAfterLogin(
        @Body body: RequestBody,
        @Header("tm-useragent-internetip") ip: String
    ): BaseResponse<Map<String, Any>>

    /**
     * 发送验证码
     */
    @POST("/api/user-center/code/sendCodeByToken/v3")
    suspend fun sendVerifyCodeByAuthToken(
        @Body body: RequestBody,
        @Header("tm-useragent-internetip") ip: String
    ): BaseResponse<Map<String, Any>>

    /**
     * 校验验证码
     */
    @GET("/api/user-center/code/verifyCodeByToken")
    suspend fun verifyAccount(
        @Query("verifyCode") code: String,
    ): BaseResponse<Any>

    /**
     * 获取用户关联账户列表
     */
    @GET("/api/user-center/relation/listRelation")
    suspend fun userListRelation(): BaseResponse<List<UserRelativeAccountItem>>

    /**
     * 账户转换关联
     */
    @POST("/api/user-center/relation/switchAccount")
    suspend fun switchAccount(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 添加账户关联
     */
    @POST("/api/user-center/relation/addRelation")
    suspend fun addAccountRelative(@Body body: RequestBody): BaseResponse<Boolean>

    /**
     * 删除账户关联
     */
    @POST("/api/user-center/relation/delRelation")
    suspend fun removeAccountRelative(@Body body: RequestBody): BaseResponse<Boolean>

    /**
     * 获取租户授权信息
     */
    @GET("/api/user-center/tenant-authorizations")
    suspend fun userTenant(): BaseResponse<AuthDialogInfo>

    /**
     * 获取微信小程序信息
     */
    @GET("/api/user-center/wechatMapp/getLoginMappInfo")
    suspend fun miniProgramInfo(): BaseResponse<MiniProgramInfoData>

    /**
     * 微信小程序登录
     */
    @POST("/api/user-center/wechatMapp/appLogin")
    suspend fun miniProgramLogin(@Body body: RequestBody): BaseResponse<MiniProgramLoginData>

    /**
     * 获取小程序置灰状态
     */
    @GET("/api/jaguar/gray/v2/getSystemCallGray")
    suspend fun getMiniProgramGray(@Query("grayKey") key: String): BaseResponse<Int>

    /**
     * 使用传入的完整 Url 发起 Get 请求
     */
    @GET
    suspend fun modelGet(@Url url: String): BaseResponse<Boolean>

    /**
     * 使用传入的完整 Url 发起 Post 请求
     */
    @POST
    suspend fun modelPost(@Url url: String, @Body body: RequestBody): BaseResponse<Boolean>
}
