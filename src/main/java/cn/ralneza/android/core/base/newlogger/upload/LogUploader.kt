/*
 * Wraps a StrategyUploader set up with the current upload environment and a fixed timeout.
 * uploadLogFile builds an UploadInfo through UploadInfoFactory and forwards progress, success and
 * failure to the given listener.
 */
package cn.ralneza.android.core.base.newlogger.upload

import android.annotation.SuppressLint

import cn.ralneza.android.core.base.newlogger.api.LogManager
import cn.ralneza.android.core.base.newlogger.utils.LogFileUtils
import cn.ralneza.jaltetro.android.base.uploader.ProgressCallBack
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress
import cn.ralneza.jaltetro.android.base.uploader.engine.StrategyUploader

import okhttp3.OkHttpClient

import java.io.File

/**
 * 日志上传器
 */
class LogUploader(
    okHttpClient: OkHttpClient,
    baseUrl: String? = null,
    private val strategyUrl: String? = null
) {

    /**
     * 默认超时时间（20分钟）
     */
    private val timeoutMilliseconds: Long = 1200000L

    /**
     * 上传客户端
     */
    private val uploader = StrategyUploader.instance(
        getUploadEnv(),
        timeoutMilliseconds,
        okHttpClient,
        baseUrl
    )

    /**
     * 上传环境
     */
    private fun getUploadEnv(): String {
        // This is read once, when the uploader property is initialized. The when has no else
        // branch, so a new UploadEnv value needs a mapping here for this to compile.
        return when (LogManager.uploadEnv) {
            UploadConstant.UploadEnv.ENV_FAT -> "FAT"
            UploadConstant.UploadEnv.ENV_UAT -> "UAT"
            UploadConstant.UploadEnv.ENV_DEV -> "DEV"
            UploadConstant.UploadEnv.ENV_RELEASE -> "RELEASE"
        }
    }

    @SuppressLint("CheckResult")
    private fun upload(
        info: UploadInfo,
        listener: IAutoUploadLogListener
    ) {
        uploader.upload(info, object : ProgressCallBack {
            override fun update(uploadProgress: UploadProgress) {
                listener.update(uploadProgress)
            }
        }).subscribe({
            // Success reaches the listener before a zip file is handed to LogManager. An error
            // reports the file path and the throwable's message.
            listener.success()
            // 上传成功后如果是压缩文件，交由LogManager处理
            if (LogFileUtils.isZipFile(info.file)) {
                LogManager.handleUploadSuccess(info.file)
            }
        }, {
            listener.failure(info.file.path, it.message)
        })
    }

    /**
     * Exceptions from building the UploadInfo are thrown to the caller synchronously and never
     * reach the listener.
     */
    fun uploadLogFile(file: File, autoUploadLogListener: IAutoUploadLogListener) {
        upload(
            UploadInfoFactory.generateLogUploadInfo(file, strategyUrl), autoUploadLogListener
        )
    }

}
