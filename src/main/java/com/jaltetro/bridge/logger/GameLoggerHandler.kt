/*
 * Connects a bridge caller to the logging library. Endpoints that take input receive a JSON string
 * and a request serial number, and every endpoint answers with an Observable<String> holding a
 * success or error response. Setup, uid changes, closing, upload and zip sharing go through the
 * shared LogManager, and single messages go to GeneralLogger with a per-call tag. The injected
 * OkHttpClient is used only when initXLog hands it to LogManager. Every endpoint except
 * uploadToRemote does its work before returning an Observable that already holds its one response.
 */
package com.jaltetro.bridge.logger

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.FileProvider
import cn.ralneza.android.core.base.newlogger.api.GeneralLogger
import cn.ralneza.android.core.base.newlogger.api.LogManager
import cn.ralneza.android.core.base.newlogger.upload.IAutoUploadLogListener
import cn.ralneza.android.core.base.newlogger.upload.UploadConstant
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.responseError
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.core.ktx.toJSONObject
import com.jaltetro.lib.base.core.JoJoDevicesUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import timber.log.Timber

@ApiPath(path = "jojo://com.jaltetro.bridge.logger.GameLoggerHandler")
class GameLoggerHandler(private val okHttpClient: OkHttpClient) : BridgeApi() {

    @ApiEndpoint
    fun initXLog(
        @ApiData
        params: String,
        @ApiReqSn
        reqSn: String,
    ): Observable<String> {
        Timber.e("Bridge==>  initXLog  params:$params  reqSn:$reqSn")
        // Empty params and JSON that Gson cannot parse give the same error, which names no field,
        // before any field is checked.
        val arg = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, InitArgs::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        } ?: return Observable.just(responseErrorParams())
        // Required fields are checked in order, and the first missing one is named in the error.
        // The interval arrives as text and is parsed with toLongOrNull, so it must be a whole
        // number.
        val realTimeUploadInterval = arg.realTimeUploadInterval?.toLongOrNull()
            ?: return Observable.just(responseErrorParams("realTimeUploadInterval"))
        val cacheDays = arg.cacheDays ?: return Observable.just(responseErrorParams("cacheDays"))
        val uniqueDeviceId = JoJoDevicesUtils.getUniqueDeviceId()
        // Log file keys are prefixed with the uid when one is given, otherwise with the device id,
        // which is also passed to initXLog itself.
        LogManager.updateFileKeyPrefix(arg.uid ?: uniqueDeviceId)
        LogManager.initXLog(
            uniqueDeviceId,
            when (arg.env ?: 3) {
                0 -> UploadConstant.UploadEnv.ENV_DEV
                1 -> UploadConstant.UploadEnv.ENV_FAT
                2 -> UploadConstant.UploadEnv.ENV_UAT
                else -> UploadConstant.UploadEnv.ENV_RELEASE
            },
            cacheDays,
            realTimeUploadInterval,
            okHttpClient,
            true
        )
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun logMessage(
        @ApiData
        params: String,
        @ApiReqSn
        reqSn: String,
    ): Observable<String> {
        Timber.e("Bridge==>  logMessage  params:$params  reqSn:$reqSn")
        val arg = if (!TextUtils.isEmpty(params)) {
            try {
                GsonUtils.fromJson(params, LoggerMessageArgs::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        } ?: return Observable.just(responseErrorParams())
        // Fields are checked as tag, level, then message, so with all three missing the error
        // names only tag.
        val tag = arg.tag ?: return Observable.just(responseErrorParams("tag"))
        val level = arg.level ?: return Observable.just(responseErrorParams("level"))
        val message = arg.message ?: return Observable.just(responseErrorParams("message"))
        // Levels map 0 to f, 1 to e, 2 to w and 3 to i; any other value, such as 4 or -1, is
        // logged with d.
        when (level) {
            0 -> GeneralLogger.setTag(tag).f(message)
            1 -> GeneralLogger.setTag(tag).e(message)
            2 -> GeneralLogger.setTag(tag).w(message)
            3 -> GeneralLogger.setTag(tag).i(message)
            else -> GeneralLogger.setTag(tag).d(message)
        }
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun updateUid(
        @ApiData
        params: String,
        @ApiReqSn
        reqSn: String,
    ): Observable<String> {
        Timber.e("Bridge==>  updateUid  params:$params  reqSn:$reqSn")
        val jsonObject = params.toJSONObject()
        // The device id is used only when params yield no JSON object; the let block runs in every
        // case, so the prefix is always updated.
        jsonObject?.optString("uid").let {
            LogManager.updateFileKeyPrefix(it ?: JoJoDevicesUtils.getUniqueDeviceId())
        }
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun closeLog(): Observable<String> {
        Timber.e("Bridge==>  closeLog")
        LogManager.closeLog()
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun uploadToRemote(): Observable<String> =
        Observable.create<String> {
            LogManager.uploadLogFile(object : IAutoUploadLogListener {
                // Progress updates are ignored, so a subscriber sees exactly one value, either
                // success or an error carrying the file path and message; if the listener never
                // calls back, the stream never completes.
                override fun update(uploadProgress: UploadProgress) {
                }

                override fun success() {
                    it.onNext(responseSuccess(Any()))
                    it.onComplete()
                }

                override fun failure(filePath: String, errMsg: String?) {
                    it.onNext(responseError("upload err: filePath:$filePath >> errMsg:$errMsg"))
                    it.onComplete()
                }

            })
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    @ApiEndpoint
    fun shareToWechat(): Observable<String> {
        Timber.e("Bridge==>  shareToWechat")
        // 压缩文件
        val zipFile = LogManager.getShareZipFiles() ?: return Observable.just(responseError("获取分享文件失败"))
        // 获取当前的Activity
        val activity: Activity? = ActivityUtils.getTopActivity()
        // With no top Activity nothing is shared, yet the call still reports success.
        activity?.let {
            // ACTION_SEND names no target app, so the system picks the receiver; if no installed
            // app handles the intent, startActivity throws.
            val intent = Intent(Intent.ACTION_SEND)
            // A content Uri of the app's FileProvider, which the receiving app is allowed to read.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(it, it.packageName + ".fileprovider", zipFile))
            // The read grant lets the receiving app open the content Uri without holding a storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "application/zip"
            it.startActivity(intent)
        }
        return Observable.just(responseSuccess(Any()))
    }
}
