/*
 * Queues log saving and log uploading on asyncHandler: loggerSave and loggerUpload wrap their
 * argument in a Message tagged WHAT_SAVE_FILE or WHAT_UPLOAD_FILE, and onHandleMessage routes each
 * tag to its private step. Saving passes text to LogFileUtils.save, keyed by a creation timestamp.
 * Uploading rotates, zips and sends log files through one shared LogUploader. uploadRealTimeFile
 * chooses, based on LogManager, between the real-time zip path and the JSON files.
 */
package cn.ralneza.android.core.base.newlogger.runner

import android.os.Message

import cn.ralneza.android.core.base.newlogger.api.LogManager
import cn.ralneza.android.core.base.newlogger.asnyc.AsyncModel
import cn.ralneza.android.core.base.newlogger.realtime.RealTimeLogManager
import cn.ralneza.android.core.base.newlogger.upload.IAutoUploadLogListener
import cn.ralneza.android.core.base.newlogger.upload.LogUploader
import cn.ralneza.android.core.base.newlogger.utils.LogFileUtils
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils

import okhttp3.OkHttpClient

import java.io.File

internal class LoggerRunner(
    okHttpClient: OkHttpClient,
    baseUrl: String? = null,
    strategyUrl: String? = null
) : AsyncModel(LoggerRunner::class.java.simpleName) {

    companion object {
        const val WHAT_SAVE_FILE = 1       // 保存日志
        const val WHAT_UPLOAD_FILE = 2     // 上传日志
    }

    init {
        start()
    }

    /**
     * 日志上传器
     */
    private val logUploader =
        LogUploader(okHttpClient, baseUrl, strategyUrl)

    /**
     * Exceptions from a save or upload step are caught and printed here, so they never escape the
     * handler.
     */
    override fun onHandleMessage(message: Message) {
        try {
            if (message == null) {
                return
            }

            when (message.what) {
                WHAT_SAVE_FILE -> {
                    saveFile(message)
                }
                WHAT_UPLOAD_FILE -> {
                    uploadFile(message)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存文件
     */
    private fun saveFile(message: Message) {
        // Messages whose obj is not a String are dropped. The timestamp changes only while
        // needCreateNewRealTimeLogFile is true, so later saves reuse the same key until the flag
        // is set again; e.g. a first save at 5000 makes the following saves also pass "5000".
        val log = (message.obj as? String) ?: return
        if (needCreateNewRealTimeLogFile) {
            currRealTimeLogFileCreateTime = System.currentTimeMillis()
        }
        LogFileUtils.save(currRealTimeLogFileCreateTime.toString(), log)
        needCreateNewRealTimeLogFile = false
    }

    /**
     * 上传日志
     */
    private fun uploadFile(message: Message) {
        uploadLogOldFlow(message)
    }

    /**
     * 上传实时日志json文件
     */
    private fun uploadJsonFile(file: File) {
        // On failure the file stays on disk; only a successful upload deletes it.
        logUploader.uploadLogFile(file, object : IAutoUploadLogListener {
            override fun failure(filePath: String, message: String?) {

            }

            override fun update(uploadProgress: UploadProgress) {

            }

            override fun success() {
                // 上传成功，删除文件
                FileUtils.delete(file)
            }
        })
    }

    /**
     * 使用原有上传流程
     */
    private fun uploadLogOldFlow(message: Message) {
        // With no listener in obj or no network connection, the request is dropped and the
        // listener is never called.
        val uploadListener = message.obj as? IAutoUploadLogListener ?: return
        if (!NetworkUtils.isConnected()) {
            // 没有网络不进行处理
            return
        }

        // 1. 将可上传的xlog文件移动到上传目录
        LogFileUtils.moveXLogToUploadDir()
        // 2. 关闭并初始化xlog，打开新的xlog
        LogManager.closeLog()
        LogManager.initAndOpenLog()
        // 3. 将需要上传的文件进行压缩
        LogFileUtils.zipUploadFiles()
        // 4. 获取待上传的zip文件列表，进行上传
        LogFileUtils.getUploadingZipFiles()?.forEach {
            // A synchronous exception for one zip, such as from building its upload info, goes to
            // failure with that zip's path, and the loop moves on to the next file.
            try {
                logUploader.uploadLogFile(it, uploadListener)
            } catch (e: Exception) {
                uploadListener.failure(it.absolutePath, e.message)
            }
        }
    }

    /**
     * 上传实时日志文件
     */
    private fun uploadRealTimeXLogFile() {
        // Nothing is uploaded when RealTimeLogManager has no zip ready; both outcomes go back to
        // RealTimeLogManager with the same file.
        val uploadFile: File =
            RealTimeLogManager.getUploadRealTimeXLogZipFile() ?: return
        logUploader.uploadLogFile(uploadFile,
            object : IAutoUploadLogListener {
                override fun failure(filePath: String, message: String?) {
                    RealTimeLogManager.handleUploadFailure(
                        uploadFile,
                        message
                    )
                }

                override fun update(uploadProgress: UploadProgress) {

                }

                override fun success() {
                    RealTimeLogManager.handleUploadSuccess(
                        uploadFile
                    )
                }
            })
    }

    /**
     * If asyncHandler is null, the log is discarded silently.
     */
    fun loggerSave(log: String) {
        asyncHandler?.let {
            val msg = Message.obtain()
            msg.obj = log
            msg.what = WHAT_SAVE_FILE
            it.sendMessage(msg)
        }
    }

    /**
     * If asyncHandler is null, nothing is queued and the listener never hears back.
     */
    fun loggerUpload(autoUploadLogListener: IAutoUploadLogListener) {
        asyncHandler?.let {
            val msg = Message.obtain()
            msg.obj = autoUploadLogListener
            msg.what = WHAT_UPLOAD_FILE
            it.sendMessage(msg)
        }
    }

    /**
     * Unlike the two methods above, this does not go through the message queue; it runs on the
     * calling thread.
     */
    override fun uploadRealTimeFile() {
        if (LogManager.enableNewRealTimeLog()) {
            uploadRealTimeXLogFile()
        } else {
            LogFileUtils.getJsonFiles()?.forEach {
                uploadJsonFile(it)
            }
        }
    }
}
