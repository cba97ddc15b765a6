package com.jaltetro.bridge.log

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.jaltetro.biz.log.LogHelper
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.core.ktx.toJSONObject
import io.reactivex.Observable
import timber.log.Timber

@ApiPath(path = "jojo://com.jaltetro.bridge.log.GameLogHandler")
class GameLogHandler(
    private val channel: String = "ralneza",
    private val isDebug: Boolean = true,
) : BridgeApi() {
    @ApiEndpoint
    fun initBugly(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  initBugly  params:$params  reqSn:$reqSn")
        // A null parse result or an absent appId (optString returns the null fallback) both return
        // the appId error before LogHelper is touched.
        val appId = params.toJSONObject()?.optString("appId", null) ?: return Observable.just(
            responseErrorParams("appId")
        )
        LogHelper.initBugly(
            Utils.getApp(),
            appId,
            channel,
            AppUtils.getAppVersionName(),
            AppUtils.getAppPackageName(),
            debugMode = isDebug
        )
        // An empty Any() serves as the data payload when there is nothing to return.
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun log(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  log  params:$params  reqSn:$reqSn")
        // Empty or unparseable params give null args, so every field below takes its default and
        // this endpoint never returns an error.
        val args = if (TextUtils.isEmpty(params)) null
        else try {
            GsonUtils.fromJson(params, LogArgs::class.java)
        } catch (e: Exception) {
            null
        }
        // Defaults apply per field: {"content":"hi"} logs hi at level debug, type generalLog, with
        // the default tag.
        val level = args?.level ?: "debug"
        val tag = args?.tag ?: "识字APP"
        val type = args?.type ?: "generalLog"
        val content = args?.content ?: ""
        LogHelper.log(tag, content, level, type)
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun logMessage(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  logMessage  params:$params  reqSn:$reqSn")
        val args = if (TextUtils.isEmpty(params)) null else try {
            GsonUtils.fromJson(params, LogMessageArgs::class.java)
        } catch (e: Exception) {
            null
        }
        // message and moduleName may pass through as null, while logLevel falls back to 5 and
        // platform to 2 when args or the field is null.
        LogHelper.logMessage(
            args?.message,
            args?.moduleName,
            args?.logLevel ?: 5,
            args?.platform ?: 2
        )
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun reportError(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  reportError  params:$params  reqSn:$reqSn")
        val args = if (TextUtils.isEmpty(params)) null else try {
            GsonUtils.fromJson(params, ReportErrorArgs::class.java)
        } catch (e: Exception) {
            null
        }
        val domain = args?.domain
        // The domain string becomes the message of a new Throwable, and an exception thrown by
        // reportError is only logged, so success is still returned.
        if (domain != null) {
            try {
                LogHelper.instance.reportError(Throwable(domain))
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else {
            return Observable.just(responseErrorParams("domain"))
        }
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun reportException(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  reportException  params:$params  reqSn:$reqSn")
        val args = if (TextUtils.isEmpty(params)) null else try {
            GsonUtils.fromJson(params, ExceptionArgs::class.java)
        } catch (e: Exception) {
            null
        }
        // name and reason are joined with two spaces: name E and reason boom give "E  boom"; with
        // both null the message is empty, yet the report is still sent.
        if (args != null) {
            val builder = StringBuilder()
            args.name?.let { builder.append(it) }
            args.reason?.let { builder.append("  ").append(it) }
            LogHelper.instance.reportException(Throwable(builder.toString()))
        } else {
            // The error names the operation, reportException, rather than a single field.
            return Observable.just(responseErrorParams("reportException"))
        }
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun setTag(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  setTag  params:$params  reqSn:$reqSn")
        val args = params.toJSONObject()
        if (args != null) {
            // optInt yields 0 when tag is missing or not numeric, so {} still calls setTag with 0.
            val tag = args.optInt("tag")
            LogHelper.instance.setTag(Utils.getApp(), tag)
        } else {
            return Observable.just(responseErrorParams("tag"))
        }
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun currentTag(): Observable<String> {
        Timber.e("Bridge==>  currentTag")
        // The tag read back is returned under the tag key of the success data.
        val tag = LogHelper.instance.currentTag(Utils.getApp())
        return Observable.just(responseSuccess(mapOf("tag" to tag)))
    }

    @ApiEndpoint
    fun updateAppVersion(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  updateAppVersion  params:$params  reqSn:$reqSn")
        val args = params.toJSONObject()
        // The explicit null fallback makes a missing version, or params that fail to parse, return
        // the version error.
        val version = args?.optString("version", null)
        if (version != null) {
            LogHelper.instance.updateAppVersion(Utils.getApp(), version)
        } else {
            return Observable.just(responseErrorParams("version"))
        }
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun setUserValue(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("Bridge==>  setUserValue  params:$params  reqSn:$reqSn")
        val args = if (TextUtils.isEmpty(params)) null else try {
            GsonUtils.fromJson(params, EntryArgs::class.java)
        } catch (e: Exception) {
            null
        }
        // Empty or unparseable params, or a missing key or value (Gson leaves it null), are rejected.
        if (args?.key != null && args.value != null) LogHelper.instance.setUserValue(Utils.getApp(), args.key, args.value)
        else return Observable.just(responseErrorParams("setUserValue"))
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun sdkVersion(): Observable<String> {
        Timber.e("Bridge==>  sdkVersion")
        // The SDK version is returned under the sdkVersion key.
        val version = LogHelper.instance.sdkVersion(Utils.getApp())
        return Observable.just(responseSuccess(mapOf("sdkVersion" to version)))
    }

}
