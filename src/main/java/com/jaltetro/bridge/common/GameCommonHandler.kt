/*
 * Exposes bridge endpoints that place a phone call, copy or paste clipboard text, open network
 * detection, build an online-service URL and record privacy agreement. Each endpoint parses its
 * JSON string params, checks the fields it needs, hands the work to CommonHelper or
 * PreferenceStore, and returns a one-item Observable holding the response string. A missing
 * required field returns responseErrorParams instead of calling the helper.
 */
package com.jaltetro.bridge.common

import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.DeviceUtils
import com.jaltetro.biz.common.CommonHelper
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.core.ktx.toJSONObject
import io.reactivex.Observable
import storage.PreferenceStore
import timber.log.Timber

@ApiPath(path = "jojo://com.jaltetro.bridge.common.GameCommonHandler")
class GameCommonHandler : BridgeApi() {


    /**
     * If params fails to parse, jo is null, so phoneNumber is null and the error path runs; for
     * example "{}" gives "" from optString and also returns an error naming "phoneNumber".
     */
    @ApiEndpoint
    fun call(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>>  call  params:$params  reqSn:$reqSn")
        val jo = params.toJSONObject()
        val phoneNumber = jo?.optString("phoneNumber")
        if (phoneNumber.isNullOrEmpty()) {
            return Observable.just(responseErrorParams("phoneNumber"))
        }
        CommonHelper.call(Utils.getApp(), phoneNumber)
        return Observable.just(responseSuccess(Any()))
    }


    /**
     * Follows the same pattern as call, keyed on "completion": {"completion":"abc"} copies "abc"
     * and answers success with a bare Any() payload.
     */
    @ApiEndpoint
    fun copyContent(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>>  copyContent  params:$params  reqSn:$reqSn")
        val jo = params.toJSONObject()
        val value = jo?.optString("completion")
        if (value.isNullOrEmpty()) {
            return Observable.just(responseErrorParams("completion"))
        }
        CommonHelper.copy(Utils.getApp(), value)
        return Observable.just(responseSuccess(Any()))
    }


    /**
     *   * environment  环境
     *    * baseUrl :需要检测的url
     *     * userId：用户id
     */
    @ApiEndpoint
    fun networkDetection(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>>  networkDetection  params:$params  reqSn:$reqSn")
        // Unparseable params return responseErrorParams with no field name, unlike call and
        // copyContent.
        val jo = params.toJSONObject() ?: return Observable.just(responseErrorParams())

        var userId = jo.optString("userId")
        // optString gives "" for an absent key, so a missing or empty userId falls back to
        // DeviceUtils.getUniqueDeviceId().
        if (TextUtils.isEmpty(userId)) {
            userId = DeviceUtils.getUniqueDeviceId() ?: ""
        }
        // An absent or empty baseUrl falls back to a fixed host.
        var baseUrl = jo.optString("baseUrl")
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "app.service.example"
        }
        // environment is 0 when the key is absent or its value cannot be read as a number.
        val environment = jo.optInt("environment", 0)
        CommonHelper.showNetworkDetection(Utils.getApp(), userId, baseUrl, environment)
        return Observable.just(responseSuccess(Any()))
    }


    /**
     * userSource
     * userId
     */
    @ApiEndpoint
    fun onlineServiceUrl(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>>  networkDetection  params:$params  reqSn:$reqSn")
        val jo = params.toJSONObject() ?: return Observable.just(responseErrorParams())
        // An absent or empty userSource becomes a fixed label, while userId is passed on unchanged
        // and may be "".
        val userSource = jo.optString("userSource").takeIf { it.isNotEmpty() } ?: "未知来源游客"
        val userId = jo.optString("userId")
        // The caller reads the built URL under the key "onlineServiceUrl".
        return Observable.just(responseSuccess(mapOf("onlineServiceUrl" to CommonHelper.onlineServiceUrl(userSource, userId))))
    }


    /**
     * Needs no params and returns the clipboard text under "completion", the same key copyContent
     * reads.
     */
    @ApiEndpoint
    fun pasteContent(): Observable<String> {
        Timber.e("Bridge==>>  pasteContent")
        return Observable.just(responseSuccess(mapOf("completion" to CommonHelper.paste(Utils.getApp()))))
    }


    @ApiEndpoint
    fun setPrivacyAgreementTrue(): Observable<String> {
        Timber.e("Bridge==>>  setPrivacyAgreementTrue")
        // Only ever writes true; nothing in this class sets the flag back to false.
        PreferenceStore.getInstance().put(KEY_PRIVACY_AGREEMENT, true)
        return Observable.just(responseSuccess(Any()))
    }

    companion object {
        const val KEY_PRIVACY_AGREEMENT = "KEY_PRIVACY_AGREEMENT"
    }


}
