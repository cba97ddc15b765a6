/*
 * Downloads an upgrade package as a one-task group through the default downloader engine and
 * suspends until that group finishes. Downloader callbacks are relayed onto a main-thread scope,
 * where they reach the shared upgrade event listener and, for progress and success, the optional
 * upgrade notification. The latest task id is kept so cancelDownload can stop it, and lastProgress
 * throttles progress updates; each startDownload resets both.
 */
package com.jaltetro.biz.upgrade.interfaces.impl

import com.jaltetro.biz.upgrade.AppUpgradeHelper
import com.jaltetro.biz.upgrade.interfaces.IUpgradeDownload
import com.jaltetro.biz.upgrade.notification.UpgradeNotificationImpl
import com.jaltetro.lib.downloader.DownloaderManager
import com.jaltetro.lib.downloader.bean.DownloaderConfig
import com.jaltetro.lib.downloader.bean.DownloaderException
import com.jaltetro.lib.downloader.bean.MultiDownloaderConfig
import com.jaltetro.lib.downloader.bean.MultiDownloaderException
import com.jaltetro.lib.downloader.callback.MultiDownloaderCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UpgradeDownloadImpl : IUpgradeDownload {

    /**
     * Group id of the most recent download, cleared on global failure; cancelDownload does nothing
     * while it is null.
     */
    private var currentTaskId: String? = null
    /**
     * Last whole percent sent to listeners, used to drop updates that advance by less than one
     * point.
     */
    private var lastProgress = 0

    override suspend fun startDownload(url: String, filePath: String): Boolean {

        // Resumes with true after global success, or with an exception carrying 下载失败 on global
        // failure, so callers must catch it; both resumptions happen inside the main-scope launch,
        // after listeners are told.
        return suspendCancellableCoroutine { continuation ->
            //初始化下载任务任务
            val fileName = AppUpgradeHelper.getFileName(url)
            val taskEntity = DownloaderConfig(
                downLoaderUrl = url,
                parentFile = filePath,
                fileName = fileName
            )

            //创建单文件任务组
            val multiDownloadEntity = MultiDownloaderConfig(
                tasks = listOf(taskEntity)
            )

            currentTaskId = multiDownloadEntity.taskId
            // Reset so the first progress of this download is compared against zero.
            lastProgress = 0
            DownloaderManager.getDefaultEngine().download(multiDownloadEntity, object : MultiDownloaderCallBack {
                override fun onStart() {
                    Timber.d("==>>  更新下载  onStart  开始下载")
                    mainScope.launch(Dispatchers.Main) {
                        AppUpgradeHelper.upgradeEventListener().onUpgradeDownloadBegin()
                    }
                }

                override fun singleSuccess(taskId: String, entity: DownloaderConfig) {
                    Timber.d("==>>  更新下载  singleSuccess  taskId:${taskId}")
                }

                override fun singleFail(taskId: String, e: DownloaderException) {
                    Timber.e("==>>  更新下载  singleFail  taskId:${taskId}  ${e.message}")
                }

                override fun singleProcess(taskId: String, current: Long, total: Long, percent: Double) {}

                override fun globalProcess(
                    taskId: String,
                    current: Long,
                    total: Long,
                    progress: Double,
                    waitingCount: Long
                ) {
                    Timber.d("==>>  更新下载  globalProcess  taskId:${taskId}  progress:${progress}")
                    // Fraction to truncated percent: 0.257 becomes 25 and 0.999 becomes 99.
                    val pro = (progress * 100).toInt()

                    // Forward only when the percent rises by at least one point: with lastProgress
                    // 25, a new 25 is dropped while 27 is sent and stored.
                    if (pro - lastProgress >= 1) {
                        lastProgress = pro
                        mainScope.launch(Dispatchers.Main) {
                            AppUpgradeHelper.upgradeEventListener().onUpgradeDownloadProgress(pro)
                            val notificationImpl: UpgradeNotificationImpl? = AppUpgradeHelper.getNotificationImpl()
                            notificationImpl?.notifyProgress(progress = pro)
                        }
                    }
                }

                override fun globalSuccess(taskId: String, successList: List<DownloaderConfig>) {
                    Timber.d("==>>  更新下载  globalSuccess  taskId:${taskId}  ${successList.map { it.downLoaderUrl }}")
                    mainScope.launch(Dispatchers.Main) {
                        AppUpgradeHelper.upgradeEventListener()
                            .onUpgradeDownloadResult(200)
                        val notificationImpl: UpgradeNotificationImpl? = AppUpgradeHelper.getNotificationImpl()
                        notificationImpl?.notifyProgress(progress = 100)
                        // Resumed only after the listener has seen 200 and the notification 100,
                        // so the caller continues once both know of completion.
                        continuation.resume(true)
                    }
                }

                override fun globalFail(
                    taskId: String,
                    e: MultiDownloaderException,
                    downloadList: List<DownloaderConfig>,
                    failList: List<DownloaderConfig>
                ) {
                    // Cleared before notifying so a later cancelDownload no longer targets the
                    // failed group.
                    currentTaskId = null
                    Timber.e("==>>  更新下载  globalFail taskId:${taskId}  error:${e}  ${failList.map { "${it.downLoaderUrl}: ${it.err}" }}")
                    mainScope.launch(Dispatchers.Main) {
                        AppUpgradeHelper.upgradeEventListener()
                            .onUpgradeDownloadResult(400)
                        continuation.resumeWithException(Throwable("下载失败"))
                    }
                }
            }, false)
        }
    }

    /**
     * Created on the first callback that posts work; all listener and notification calls from this
     * class run here on the main thread.
     */
    private val mainScope by lazy {
        MainScope()
    }

    /**
     * Stops the latest group by its id; before any start or after a failure this is a no-op.
     */
    override fun cancelDownload() {
        currentTaskId?.let {
            DownloaderManager.getDefaultEngine().stopDownload(it)
        }
    }
}
