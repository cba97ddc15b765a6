/*
 * Redeclares the account endpoints with a path prefix, while keeping each method's name,
 * parameters and return type. Code typed against AccountService can therefore use either
 * interface. 31 of the 35 inherited methods are overridden. User-center calls gain "/uc/r": for
 * example, "/api/user-center/wechatApp/login" becomes "/uc/r/api/user-center/wechatApp/login".
 * getMiniProgramGray gains "/fb" instead, turning "/api/jaguar/gray/v2/getSystemCallGray" into
 * "/fb/api/jaguar/gray/v2/getSystemCallGray". The remaining four are hwLogin, hwBind, modelGet and
 * modelPost. These are not overridden and keep their base declarations, so hwLogin still posts to
 * "/api/user-center/hw/login" without any prefix.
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

interface AccountServiceMoHeZi : AccountService {
    /**
     * 第三方/手机 账号登录 - OneKey
     */
    @POST("/uc/r/api/user-center/mobile/oneClickLogin")
    override suspend fun oneKeyLogin(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 第三方/手机 账号登录(阿里云)
     */
    @POST("/uc/r/api/user-center/mobile/oneClickLoginAliyun")
    override suspend fun phoneLoginALi(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 第三方/手机 账号登录(验证码)
     */
    @POST("/uc/r/api/user-center/mobile/verifyCodeLogin")
    override suspend fun phoneLogin(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 第三方/微信 账号登录
     */
    @POST("/uc/r/api/user-center/wechatApp/login")
    override suspend fun weChatLogin(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 获取微信授权登录签名
     */
    @POST("/uc/r/api/user-center/wechatApp/getSdkSignature")
    override suspend fun getWeChatLoginSignature(): BaseResponse<WeChatSignatureInfo>

    /**
     * 校验微信openId是否已绑定
     */
    @POST("/uc/r/api/user-center/wechatApp/validWechat")
    override suspend fun checkWeChat(@Body body: RequestBody): BaseResponse<Boolean>

    /**
     * 已登录页面-手机绑定（发送验证码后换绑手机）
     */
    @POST("/uc/r/api/user-center/manage/bindMobileByVerifyCodeWithLogin")
    override suspend fun bindPhone(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 已登录页面-手机绑定（使用在当前设备验证短信后换绑手机）
     */
    @POST("/uc/r/api/user-center/manage/bindMobileOneclickWithLogin")
    override suspend fun bindPhoneByCheckCode(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 使用阿里云 手机绑定（使用在当前设备验证短信后换绑手机）
     */
    @POST("/uc/r/api/user-center/manage/bindMobileOneclickAliyunWithLogin")
    override suspend fun oneKeyBindPhoneALi(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 未登录页面-微信绑定
     */
    @POST("/uc/r/api/user-center/manage/bindWechatWithoutLogin")
    override suspend fun bindWeChatWithoutLogin(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 已登录页面-微信绑定
     */
    @POST("/uc/r/api/user-center/manage/bindWechatWithLogin")
    override suspend fun bindWeChat(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 已登录页面-换绑手机
     */
    @POST("/uc/r/api/user-center/manage/changeMobile")
    override suspend fun changePhone(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 已登录页面-换绑微信
     */
    @POST("/uc/r/api/user-center/manage/changeWechat")
    override suspend fun changeWeChat(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 已登录页面-解绑
     */
    @POST("/uc/r/api/user-center/manage/unBind")
    override suspend fun unbindAccount(@Body body: RequestBody): BaseResponse<UserPackInfo>

    /**
     * 账号管理信息
     */
    @GET("/uc/r/api/user-center/manage/credentialManageItems/V2")
    override suspend fun accountManager(): BaseResponse<List<AccountManagerItem>>

    /**
     * 退出登录
     */
    @POST("/uc/r/api/user-center/manage/logout")
    override suspend fun userLogout(): BaseResponse<Boolean>

    /**
     * 获取用户信息
     */
    @GET("/uc/r/api/v2/mobile/getCurrentUserMobileInfo")
    override suspend fun requestPhoneInfo(): BaseResponse<PhoneInfo>

    /**
     * 接收验证失败的校验方式
     */
    @GET("/uc/r/api/user-center/user/getUserIdentifyValidWay")
    override suspend fun userCheckWay(): BaseResponse<ReceiveCodeFailedData>

    /**
     * 支持登录的国家代码
     */
    @GET("/uc/r/api/common/getNationalCodes")
    override suspend fun requestNationalCodes(): BaseResponse<List<NationalCodeInfo>>

    /**
     * 在未登录情况下，发送验证码
     */
    @POST("/uc/r/api/user-center/code/sendCodeWithoutLogin/v3")
    override suspend fun requestVerifyCode(
        @Body body: RequestBody,
        @Header("tm-useragent-internetip") ip: String
    ): BaseResponse<Map<String, Any>>

    /**
     * 在已登录情况下，发送验证码
     */
    @POST("/uc/r/api/user-center/code/sendCode/v3")
    override suspend fun requestVerifyCodeAfterLogin(
        @Body body: RequestBody,
        @Header("tm-useragent-internetip") ip: String
    ): BaseResponse<Map<String, Any>>

    /**
     * 发送验证码
     */
    @POST("/uc/r/api/user-center/code/sendCodeByToken/v3")
    override suspend fun sendVerifyCodeByAuthToken(
        @Body body: RequestBody,
        @Header("tm-useragent-internetip") ip: String
    ): BaseResponse<Map<String, Any>>

    /**
     * 校验验证码
     */
    @GET("/uc/r/api/user-center/code/verifyCodeByToken")
    override suspend fun verifyAccount(
        @Query("verifyCode") code: String,
    ): BaseResponse<Any>

    /**
     * 获取用户关联账户列表
     */
    @GET("/uc/r/api/user-center/relation/listRelation")
    override suspend fun userListRelation(): BaseResponse<List<UserRelativeAccountItem>>

    /**
     * 账户转换关联
     */
    @POST("/uc/r/api/user-center/relation/switchAccount")
    override suspend fun switchAccount(@Body body: RequestBody): BaseResponse<JsonElement>

    /**
     * 添加账户关联
     */
    @POST("/uc/r/api/user-center/relation/addRelation")
    override suspend fun addAccountRelative(@Body body: RequestBody): BaseResponse<Boolean>

    /**
     * 删除账户关联
     */
    @POST("/uc/r/api/user-center/relation/delRelation")
    override suspend fun removeAccountRelative(@Body body: RequestBody): BaseResponse<Boolean>

    /**
     * 获取租户授权信息
     */
    @GET("/uc/r/api/user-center/tenant-authorizations")
    override suspend fun userTenant(): BaseResponse<AuthDialogInfo>

    /**
     * 获取微信小程序信息
     */
    @GET("/uc/r/api/user-center/wechatMapp/getLoginMappInfo")
    override suspend fun miniProgramInfo(): BaseResponse<MiniProgramInfoData>

    /**
     * 微信小程序登录
     */
    @POST("/uc/r/api/user-center/wechatMapp/appLogin")
    override suspend fun miniProgramLogin(@Body body: RequestBody): BaseResponse<MiniProgramLoginData>

    /**
     * 获取小程序置灰状态
     */
    @GET("/fb/api/jaguar/gray/v2/getSystemCallGray")
    override suspend fun getMiniProgramGray(@Query("grayKey") key: String): BaseResponse<Int>
}
