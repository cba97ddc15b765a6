/*
 * Rebuilds the headers of each OkHttp request. A map is first filled with common app, device and
 * credential headers, then overwritten by the request's own headers and by the global headers from
 * IHttpHeader, all keyed in lower case. A token from JoJoHttpEncrypt is then computed from the
 * merged map and written to two signature headers only where they are absent. Exceptions while
 * building or sending the request become a synthetic response with an empty JSON body instead of
 * being thrown to the caller.
 */
package com.jaltetro.lib.net.header

import android.net.Uri
import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.jaltetro.lib.base.core.JoJoDevicesUtils
import com.jaltetro.lib.net.encrypt.JoJoHttpEncrypt
import com.jaltetro.lib.net.utils.DeviceInfoUtils
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

/**
 * 公共Header请求头信息添加
 * */
class JoJoCommonHeaderInterceptor(
    private val httpHeader: IHttpHeader
) : Interceptor {

    /**
     * 公共必须要有的请求头参数
     * */
    private fun addCommonHeaderInfo(builderMap: MutableMap<String, String>) {
        // 渠道
        val appChannel = httpHeader.getAppChannel()
        // A null channel falls back to a fixed default value.
        builderMap.put("tm-useragent-appchannel", appChannel?.let { it } ?: "ralneza")
        // 用户登录token
        if (builderMap["tm-useragent-appuserauthtoken"].isNullOrEmpty()) {
            val userToken = httpHeader.getUserToken()
            builderMap.put("tm-useragent-appuserauthtoken", userToken ?: "")
        }
        // 第三方标识
        if (builderMap["tm-useragent-thirdpartyid"].isNullOrEmpty()) {
            val thirdPartyId = httpHeader.getThirdPartyId()
            builderMap.put("tm-useragent-thirdpartyid", thirdPartyId?.let { it } ?: "")
        }
        // 应用版本号
        val appIdentityVersion = AppUtils.getAppVersionName()
        builderMap.put("tm-useragent-appidentityversion", appIdentityVersion)
        // 应用包名
        val appBundleIdentifier = AppUtils.getAppPackageName()
        builderMap.put("tm-useragent-appbundleidentifier", appBundleIdentifier)
        // 设备类型，固定为Android
        builderMap.put("tm-useragent-deviceos", "Android")
        // 设备型号
        val deviceModel = Build.MODEL
        // Model and SDK version name are URI-encoded so that spaces and non-ASCII characters can
        // be used as header values.
        builderMap.put("tm-useragent-devicemodel", Uri.encode(deviceModel ?: ""))
        // 系统版本
        val deviceOSVersion = Uri.encode(DeviceUtils.getSDKVersionName())
        builderMap.put("tm-useragent-deviceosversion", deviceOSVersion)
        // 设备唯一标识
        val uniqueDeviceId = JoJoDevicesUtils.getUniqueDeviceId()
        builderMap.put("tm-useragent-deviceuniqueidentifier", uniqueDeviceId)
        // 主体产品版本号
        val appVersionName = AppUtils.getAppVersionName()
        builderMap.put("tm-useragent-productversion", appVersionName)
        // 默认UA
        builderMap.put("tm-useragent-ua", DeviceInfoUtils.getDefaultUA())
        // 应用标识
        if (builderMap["tm-useragent-productkey"].isNullOrEmpty()) {
            val appId = httpHeader.getAppId()
            builderMap.put("tm-useragent-productkey", appId ?: "")
        }
        // 加密secretKey
        if (builderMap["tm-useragent-productsecretkey"].isNullOrEmpty()) {
            val appSecretKey = httpHeader.getAppSecretKey()
            builderMap.put("tm-useragent-productsecretkey", appSecretKey ?: "")
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val mOriginalRequest = chain.request()
        var builder = mOriginalRequest.newBuilder()

        val builderMap = mutableMapOf<String, String>()
        addCommonHeaderInfo(builderMap)

        // 保留旧的请求头参数
        val oldHeader = mOriginalRequest.headers
        for (i in 0 until oldHeader.size) {
            // Original headers are written after the common ones, so a caller's value replaces the
            // default of the same lower-cased name; a header name that repeats keeps only its last
            // value.
            builderMap.put(oldHeader.name(i).lowercase(Locale.CHINA), oldHeader.value(i))
        }

        // Global headers are applied last and override both the defaults and the request's
        // headers; a null value becomes an empty string.
        try {
            // 增加全局header
            httpHeader.getGlobalHeader()?.forEach { (key, value) ->
                builderMap[key.lowercase(Locale.CHINA)] = value ?: ""
            }
            // 按最终请求头生成 tm-application-identifying 与公共授权，请求或全局header自带的签名保留
            val authorization = JoJoHttpEncrypt.simpleEncrypt(
                builderMap["tm-useragent-productkey"] ?: "",
                builderMap["tm-useragent-deviceuniqueidentifier"] ?: "",
                builderMap["tm-useragent-productsecretkey"] ?: ""
            )
            // getOrPut keeps a signature already supplied by the request or by the global headers;
            // otherwise both headers get the same token, which is empty when the product key or
            // the secret key is empty.
            builderMap.getOrPut("tm-application-identifying") { authorization }
            builderMap.getOrPut("tm-useragent-authorization") { authorization }

            // The whole header set is replaced, so names go out in lower case; toHeaders throws on
            // invalid characters, which the catch below turns into a 400 response.
            builder = builder.headers(builderMap.toHeaders())

            return chain.proceed(builder.build())
        } catch (e: Exception) {
            // Maps failures to local status codes: a timeout gives 408, an unresolvable host gives
            // 410, and anything else gives 400 with the exception message.
            val code: Int
            val message: String
            when (e) {
                is SocketTimeoutException -> {
                    code = 408
                    message = "请求超时"
                }

                is UnknownHostException -> {
                    code = 410
                    message = "域名无法解析"
                }

                else -> {
                    code = 400
                    message = e.message ?: "网络请求异常"
                }
            }
            // The response is tied to the original request, so callers get an ordinary Response
            // whose body is "{}".
            return Response.Builder()
                .code(code)
                .message(message)
                .request(mOriginalRequest)
                .body(
                    "{}".toResponseBody()
                )
                .protocol(Protocol.HTTP_1_1)
                .build()
        }
    }

}
