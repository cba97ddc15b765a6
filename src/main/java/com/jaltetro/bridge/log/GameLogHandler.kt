package com.jaltetro.bridge.log

import android.text.TextUtils
import com.jaltetro.bridge.utils.GsonUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.c_2
import com.jaltetro.biz.log.LogHelper
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.core.ktx.toJSONObject
import io.reactivex.n_2
import timber.log.a_2

@ApiPath(path = "jojo://com.jaltetro.bridge.log.GameLogHandler")
class GameLogHandler(
    private val channel: String = "ralneza",
    private val isDebug: Boolean = true,
) : BridgeApi() {
    @ApiEndpoint
    fun initBugly(@ApiData params: String, @ApiReqSn reqSn: String): n_2<String> {
        a_2.e("Bridge==>  initBugly  params:$params  reqSn:$reqSn")
        // Answers with an appId parameter error when params yields no object or no appId string.
        val appId = params.toJSONObject()?.optString("appId") ?: return n_2.just(
            responseErrorParams("appId")
        )
        LogHelper.initBugly(
            Utils.getApp(),
            appId,
            channel,
            c_2.i(),
            c_2.f(),
            isDebug = isDebug
        )
        return n_2.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun log(@ApiData params: String, @ApiReqSn reqSn: String): n_2<String> {
        a_2.e("Bridge==>  log  params:$params  reqSn:$reqSn")
        // Empty or unparseable params never fail here; every field falls back. For example, "{}"
        // logs type generalLog at level debug with empty content.
        val args = if (TextUtils.isEmpty(params)) null
        else try {
            GsonUtils.fromJson(params, LogArgs::class.java)
        } catch (e: Exception) {
            null
        }
        val level = args?.level ?: "debug"
        val tag = args?.tag ?: "识字APP"
        val type = args?.type ?: "generalLog"
        val content = args?.content ?: ""
        LogHelper.log(tag, content, level, type)
        return n_2.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun logMessage(@ApiData params: String, @ApiReqSn reqSn: String): n_2<String> {
        a_2.e("Bridge==>  logMessage  params:$params  reqSn:$reqSn")
        val args = if (TextUtils.isEmpty(params)) null else try {
            GsonUtils.fromJson(params, LogMessageArgs::class.java)
        } catch (e: Exception) {
            null
        }
        // message and moduleName are passed on even when null; logLevel defaults to 5 and platform
        // to 2.
        LogHelper.logMessage(
            args?.message,
            args?.moduleName,
            args?.logLevel ?: 5,
            args?.platform ?: 2
        )
        return n_2.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun reportError(@ApiData params: String, @ApiReqSn reqSn: String): n_2<String> {
        a_2.e("Bridge==>  reportError  params:$params  reqSn:$reqSn")
        val args = if (TextUtils.isEmpty(params)) null else try {
            GsonUtils.fromJson(params, ReportErrorArgs::class.java)
        } catch (e: Exception) {
            null
        }
        // domain is required. A failure inside reportError is logged and swallowed, and the call
        // still reports success.
        val domain = args?.domain
        if (domain != null) {
            try {
                LogHelper.getInstance().reportError(Throwable(domain))
            } catch (e: Exception) {
                a_2.c(e)
            }
        } else {
            return n_2.just(responseErrorParams("domain"))
        }
        return n_2.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun reportException(@ApiData params: String, @ApiReqSn reqSn: String): n_2<String> {
        a_2.e("Bridge==>  reportException  params:$params  reqSn:$reqSn")
        val args = if (TextUtils.isEmpty(params)) null else try {
            GsonUtils.fromJson(params, ExceptionArgs::class.java)
        } catch (e: Exception) {
            null
        }
        if (args != null) {
            // Joins name and reason with two spaces: "E" and "boom" give "E  boom", reason alone
            // gives "  boom", and neither gives an empty message.
            val builder = StringBuilder()
            args.name?.let { builder.append(it) }
            args.reason?.let { builder.append("  ").append(it) }
            LogHelper.getInstance().reportException(Throwable(builder.toString()))
        } else {
            // Reached only when params is empty or unparseable; an object with neither field still
            // succeeds.
            return n_2.just(responseErrorParams("reportException"))
        }
        return n_2.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun setTag(@ApiData params: String, @ApiReqSn reqSn: String): n_2<String> {
        a_2.e("Bridge==>  setTag  params:$params  reqSn:$reqSn")
        val args = params.toJSONObject()
        if (args != null) {
            // A missing tag is not rejected here; only params that yield no object are.
            val tag = args.optInt("tag")
            LogHelper.getInstance().setTag(Utils.getApp(), tag)
        } else {
            return n_2.just(responseErrorParams("tag"))
        }
        return n_2.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun currentTag(): n_2<String> {
        a_2.e("Bridge==>  currentTag")
        val tag = LogHelper.getInstance().currentTag(Utils.getApp())
        return n_2.just(responseSuccess(mapOf("tag" to tag)))
    }

    @ApiEndpoint
    fun updateAppVersion(@ApiData params: String, @ApiReqSn reqSn: String): n_2<String> {
        a_2.e("Bridge==>  updateAppVersion  params:$params  reqSn:$reqSn")
        val args = params.toJSONObject()
        // Error only when params yields no object or no version string.
        val version = args?.optString("version")
        if (version != null) {
            LogHelper.getInstance().updateAppVersion(Utils.getApp(), version)
        } else {
            return n_2.just(responseErrorParams("version"))
        }
        return n_2.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun setUserValue(@ApiData params: String, @ApiReqSn reqSn: String): n_2<String> {
        a_2.e("Bridge==>  setUserValue  params:$params  reqSn:$reqSn")
        val args = if (TextUtils.isEmpty(params)) null else try {
            GsonUtils.fromJson(params, EntryArgs::class.java)
        } catch (e: Exception) {
            null
        }
        // Missing key or value is not checked here; only empty or unparseable params are rejected.
        if (args != null) LogHelper.getInstance().setUserValue(Utils.getApp(), args.key, args.value)
        else return n_2.just(responseErrorParams("setUserValue"))
        return n_2.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun sdkVersion(): n_2<String> {
        a_2.e("Bridge==>  sdkVersion")
        val version = LogHelper.getInstance().sdkVersion(Utils.getApp())
        return n_2.just(responseSuccess(mapOf("sdkVersion" to version)))
    }

}
