package com.jaltetro.lib.downloader

import androidx.annotation.WorkerThread

import com.blankj.utilcode.util.h_2
import com.jaltetro.lib.downloader.bean.DownloaderConfig
import com.jaltetro.lib.downloader.bean.MultiDownloaderConfig
import com.jaltetro.lib.downloader.bean.MultiDownloaderException
import com.jaltetro.lib.downloader.callback.MultiDownloaderCallBack
import com.jaltetro.lib.downloader.database.DownloadedInfo
import com.jaltetro.lib.downloader.exception.ExistsInQueueException

import g5.a_2

import io.reactivex.w

import java.io.File
import java.util.ArrayList

abstract class BaseDownloader : Downloader {

    abstract fun multiDownload(
        downloaderTaskConfig: MultiDownloaderConfig,
        multiDownloaderCallBack: MultiDownloaderCallBack
    )


    protected var compositeDisposable: a_2? = null
    private fun delExistingOldestFile(tasks: List<DownloaderConfig>) {
        // Removes finished files, .temp partials and their records, so these tasks download from
        // scratch.
        deleteFileByConfig(tasks)
        DownloaderManager.downloadedInfoRepository?.deleteAllByUrls(tasks.map { it.downLoaderUrl })
    }

    /**
     * 检查任务是否已在下载队列中
     */
    abstract fun checkDownloadQueue(downloaderTaskConfig: MultiDownloaderConfig): Boolean

    // 记录数达到上限时，删除最旧的一批记录及其文件
    @WorkerThread
    private fun checkAndDeleteOldestData() {
        val downloadedInfoRepository = DownloaderManager.downloadedInfoRepository ?: return
        // Prunes only at 1500 or more records, removing 500 per call; for example, 1500 records
        // leave 1000.
        if (downloadedInfoRepository.getTotal() < 1500) return
        val oldest = downloadedInfoRepository.getOldestWithCount(500)
        // Both the finished file and its .temp partial are deleted before the records are removed.
        deleteFileByInfo(oldest)
        downloadedInfoRepository.deleteAllByPaths(oldest.map { it.path })
    }

    override fun download(
        multiDownloaderConfig: MultiDownloaderConfig,
        multiDownloaderCallBack: MultiDownloaderCallBack,
        deleteOldFile: Boolean,
    ) {
        // Created on demand because stopPreDownloadTasks disposes it and sets it to null.
        if (compositeDisposable == null) compositeDisposable = a_2()
        compositeDisposable?.a(
            w.d<MultiDownloaderConfig> { emitter ->
                if (checkDownloadQueue(multiDownloaderConfig)) {
                    emitter.onError(ExistsInQueueException("新建任务在下载队列中存在"))
                } else {
                    // These @WorkerThread steps must stay inside the emitter, which runs on the
                    // scheduler given to j.
                    checkAndDeleteOldestData()
                    if (deleteOldFile) delExistingOldestFile(multiDownloaderConfig.tasks)
                    // Stamps last_download and stores records before any task starts.
                    checkAndCovertDownloadInfo(multiDownloaderConfig.tasks)
                    emitter.onSuccess(multiDownloaderConfig)
                }
            }.j(a6.a_2.c())
                .g(f5.a_2.a())
                .e {
                    // An empty task list succeeds at once with an empty result.
                    if (it.tasks.isEmpty()) {
                        multiDownloaderCallBack.globalSuccess(
                            multiDownloaderConfig.taskId,
                            emptyList()
                        )
                    } else {
                        multiDownload(it, multiDownloaderCallBack)
                    }
                }
                .h(
                    {},
                    {
                        // Any error here, including the duplicate check, reports every task as
                        // failed, with an empty list.
                        multiDownloaderCallBack.globalFail(
                            multiDownloaderConfig.taskId,
                            MultiDownloaderException(it),
                            multiDownloaderConfig.tasks,
                            ArrayList()
                        )
                    }
                )
        )
    }

    private fun deleteFileByConfig(tasks: List<DownloaderConfig>) {
        tasks.forEach {
            h_2.k(File(it.parentFile, it.fileName))
            h_2.k(File(it.parentFile, it.fileName + ".temp"))
        }
    }

    private fun deleteFileByInfo(infos: List<DownloadedInfo>) {
        infos.forEach {
            h_2.k(File(it.path, it.fileName))
            h_2.k(File(it.path, it.fileName + ".temp"))
        }
    }

    @WorkerThread
    private fun checkAndCovertDownloadInfo(tasks: List<DownloaderConfig>): List<DownloadedInfo> {
        val downloadedInfoRepository = DownloaderManager.downloadedInfoRepository
        val lastDownloadInfoList =
            tasks.map {
                val downloadedInfo =
                    downloadedInfoRepository?.findDownloadedInfoByUrl(it.downLoaderUrl, it.parentFile, it.fileName)
                        ?: DownloadedInfo(
                            path = it.parentFile,
                            downLoadUrl = it.downLoaderUrl,
                            fileName = it.fileName
                        )
                // The stamp applies to reused and newly built records alike.
                downloadedInfo.last_download = System.currentTimeMillis()
                downloadedInfo
            }
        // Corrected before insert, so stored progress matches what is on disk.
        correctDownloadedInfo(lastDownloadInfoList)
        downloadedInfoRepository?.insertLastDownloadInfoList(
            lastDownloadInfoList
        )
        return lastDownloadInfoList
    }

    private fun correctDownloadedInfo(downloadedInfoList: List<DownloadedInfo>): List<DownloadedInfo> {
        return downloadedInfoList.onEach {
            // Status 1 checks the finished file; any other status checks the .temp partial. If
            // that file is missing, status, length and finished reset to 0.
            when (it.status) {
                1 -> {
                    val file = File(it.path, it.fileName)
                    if (!file.exists()) {
                        it.status = 0
                        it.length = 0
                        it.finished = 0
                    }
                }

                else -> {
                    val file = File(it.path, it.fileName + ".temp")
                    if (!file.exists()) {
                        it.status = 0
                        it.length = 0
                        it.finished = 0
                    }
                }
            }
        }
    }

    protected fun stopPreDownloadTasks() {
        // Cancels pending pre-download work; the next download creates a new container.
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}
