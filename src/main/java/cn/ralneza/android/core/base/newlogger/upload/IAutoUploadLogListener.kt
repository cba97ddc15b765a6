/*
 * Receives one upload's progress updates, then success or a failure carrying the file path and
 * error message.
 */
package cn.ralneza.android.core.base.newlogger.upload

import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress

/**
 * 日志自动上传结果监听
 */
interface IAutoUploadLogListener {
    fun success()
    fun failure(filePath: String, message: String?)

    /**
     * 更新进度
     * @param uploadProgress
     */
    fun update(uploadProgress: UploadProgress)
}
