/*
 * Reports the outcome of a manual upload by file path.
 */
package cn.ralneza.android.core.base.newlogger.upload

/**
 * 日志手动上传结果监听
 */
interface IManualUploadLogListener {
    fun notifyUploadSuccess(filePath: String)
    fun notifyUploadFailed(filePath: String)
}
