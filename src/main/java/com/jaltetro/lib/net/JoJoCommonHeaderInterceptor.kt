/*
 * Adds a fixed set of app, device and credential headers to each outgoing OkHttp request, taking
 * user-specific values from the IHttpHeader passed in. intercept builds one map in three passes:
 * common headers first, then the request's own headers, then httpHeader.globalHeader, each later
 * pass overwriting the same lowercase name. The finished map replaces all request headers before
 * the chain proceeds.
 */
package com.jaltetro.lib.net

import android.net.Uri
import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.JsonObject
import com.jaltetro.lib.base.core.JoJoDevicesUtils
import com.jaltetro.lib.net.constant.JoJoHeaderConstants
import com.jaltetro.lib.net.encrypt.JoJoHttpEncrypt
import com.jaltetro.lib.net.utils.DeviceInfoUtils
import java.io.IOException
import java.util.Locale
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class JoJoCommonHeaderInterceptor(private val httpHeader: IHttpHeader) : Interceptor {
    private fun addCommonHeaderInfo(map: MutableMap<String, String>) {
        //应用标识
        map[JoJoHeaderConstants.HEAD_APP_CHANNEL] = httpHeader.appChannel ?: "ralneza"

        // Filled only when missing or empty; a null from httpHeader becomes an empty value rather
        // than dropping the header.
        if (map[JoJoHeaderConstants.HEAD_APP_USER_AUTH_TOKEN].isNullOrEmpty()) {
            map[JoJoHeaderConstants.HEAD_APP_USER_AUTH_TOKEN] = httpHeader.userToken ?: ""
        }

        if (map[JoJoHeaderConstants.HEAD_THIRD_PARTY_ID].isNullOrEmpty()) {
            map[JoJoHeaderConstants.HEAD_THIRD_PARTY_ID] = httpHeader.thirdPartyId ?: ""
        }

        //App 当前版本号
        map[JoJoHeaderConstants.HEAD_APP_IDENTITY_VERSION] = AppUtils.getAppVersionCode().toString()
        //应用包名
        map[JoJoHeaderConstants.HEAD_PACKAGE_NAME] = AppUtils.getAppPackageName()

        //平台
        map[JoJoHeaderConstants.HEAD_DEVICE_OS] = "Android"

        // Encoded because OkHttp rejects header values with non-ASCII characters, which device
        // model names can contain.
        map[JoJoHeaderConstants.HEAD_DEVICE_MODEL] = Uri.encode(Build.MODEL)
        map[JoJoHeaderConstants.HEAD_DEVICE_OS_VERSION] = Uri.encode(DeviceUtils.getSDKVersionName())
        map[JoJoHeaderConstants.HEAD_DEVICE_UNIQUE_IDENTIFIER] = JoJoDevicesUtils.getUniqueDeviceId()
        //产品版本号
        map[JoJoHeaderConstants.HEAD_PRODUCT_VERSION] = AppUtils.getAppVersionName()

        //用户信息
        map[JoJoHeaderConstants.HEAD_USER_AGENT] = DeviceInfoUtils.getDefaultUA()

        if (map[JoJoHeaderConstants.HEAD_PRODUCT_KEY].isNullOrEmpty()) {
            map[JoJoHeaderConstants.HEAD_PRODUCT_KEY] = httpHeader.appId ?: ""
        }
        if (map[JoJoHeaderConstants.HEAD_PRODUCT_SECRET_KEY].isNullOrEmpty()) {
            map[JoJoHeaderConstants.HEAD_PRODUCT_SECRET_KEY] = httpHeader.appSecretKey ?: ""
        }
        // Computed from whatever key and secret are in the map at this point, so a product key
        // supplied later by the request or global headers does not change the sign.
        map[JoJoHeaderConstants.HEAD_SIGN] = JoJoHttpEncrypt.simpleEncrypt(
            map[JoJoHeaderConstants.HEAD_PRODUCT_KEY] ?: "",
            map[JoJoHeaderConstants.HEAD_PRODUCT_SECRET_KEY] ?: "")
    }

    private fun getDeviceInfo(): String {
        val deviceJson = JsonObject()
        deviceJson.addProperty("DEVICE_ID", JoJoDevicesUtils.getUniqueDeviceId())
        return deviceJson.toString()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val headers = mutableMapOf<String, String>()
        //全局业务线 & 公共 header 头
        addCommonHeaderInfo(headers)

        //请求 header 头
        val oHeaders = originalRequest.headers()
        for (i in 0 until oHeaders.size()) {
            // Lowercasing lets request headers replace common ones with the same name; a name
            // repeated in the request keeps only its last value.
            headers[oHeaders.name(i).lowercase(Locale.CHINA)] = oHeaders.value(i)
        }

        try {
            // 主动传递的全局公共 header 头
            httpHeader.globalHeader.forEach { item ->
                headers[item.key.lowercase(Locale.CHINA)] = item.value
            }
            // Headers.of throws on an invalid name or value, and rethrowing it as IOException lets
            // the call fail through OkHttp's normal error path.
            val request = chain.request().newBuilder().headers(Headers.of(headers)).build()
            return chain.proceed(request)
        } catch (e: Exception) {
            throw IOException(e)
        }
    }

}
