/*
 * Shared front end for downloaders. download does bookkeeping on an IO thread, then hands the
 * batch to the subclass's multiDownload on the main thread. The bookkeeping uses the
 * DownloadedInfo repository from DownloaderManager: it prunes old records, optionally wipes these
 * tasks' files and records, then inserts one record per task with a fresh timestamp, reset to zero
 * when its file is gone from disk. Each pending job is held in compositeDisposable until
 * stopPreDownloadTasks disposes it.
 */
package com.jaltetro.lib.downloader

import androidx.annotation.WorkerThread

import com.blankj.utilcode.util.FileUtils
import com.jaltetro.lib.downloader.bean.DownloaderConfig
import com.jaltetro.lib.downloader.bean.MultiDownloaderConfig
import com.jaltetro.lib.downloader.bean.MultiDownloaderException
import com.jaltetro.lib.downloader.callback.MultiDownloaderCallBack
import com.jaltetro.lib.downloader.database.DownloadedInfo
import com.jaltetro.lib.downloader.exception.ExistsInQueueException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import io.reactivex.Single

import java.io.File
import java.util.ArrayList

abstract class BaseDownloader : Downloader {

    /**
     * Called on the main thread only with a non-empty task list, after the bookkeeping has
     * finished.
     */
    abstract fun multiDownload(
        downloaderTaskConfig: MultiDownloaderConfig,
        multiDownloaderCallBack: MultiDownloaderCallBack
    )


    /**
     * Created lazily in download and set back to null on stop, so a disposed container is never
     * reused for new jobs.
     */
    protected var compositeDisposable: CompositeDisposable? = null
    private fun delExistingOldestFile(tasks: List<DownloaderConfig>) {
        deleteFileByConfig(tasks)
        // Records are removed by URL, so the lookup that runs afterwards finds nothing and builds
        // fresh records for these tasks.
        DownloaderManager.getDownloadedInfoRepository()?.deleteAllByUrls(tasks.map { it.downLoaderUrl })
    }

    /**
     * 检查任务是否已在下载队列中
     */
    abstract fun checkDownloadQueue(downloaderTaskConfig: MultiDownloaderConfig): Boolean

    // 记录数达到上限时，删除最旧的一批记录及其文件
    @WorkerThread
    private fun checkAndDeleteOldestData() {
        val downloadedInfoRepository = DownloaderManager.getDownloadedInfoRepository() ?: return
        // At 1500 or more records, the 500 that getOldestWithCount returns are removed, so for
        // example 1500 becomes 1000.
        if (downloadedInfoRepository.getTotal() < 1500) return
        val oldest = downloadedInfoRepository.getOldestWithCount(500)
        deleteFileByInfo(oldest)
        downloadedInfoRepository.deleteAllByPaths(oldest.map { it.path })
    }

    override fun download(
        multiDownloaderConfig: MultiDownloaderConfig,
        multiDownloaderCallBack: MultiDownloaderCallBack,
        deleteOldFile: Boolean,
    ) {
        // A disposed CompositeDisposable disposes anything added to it at once, which is why a new
        // one is made after a stop.
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        compositeDisposable?.add(
            Single.create<MultiDownloaderConfig> { emitter ->
                if (checkDownloadQueue(multiDownloaderConfig)) {
                    emitter.onError(ExistsInQueueException("新建任务在下载队列中存在"))
                } else {
                    // Pruning runs before this batch's records are written, so the new records
                    // cannot be pruned.
                    checkAndDeleteOldestData()
                    if (deleteOldFile) delExistingOldestFile(multiDownloaderConfig.tasks)
                    checkAndCovertDownloadInfo(multiDownloaderConfig.tasks)
                    emitter.onSuccess(multiDownloaderConfig)
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // An empty batch succeeds at once with an empty list, and multiDownload is not
                    // called.
                    if (it.tasks.isEmpty()) {
                        multiDownloaderCallBack.globalSuccess(
                            multiDownloaderConfig.taskId,
                            emptyList()
                        )
                    } else {
                        multiDownload(it, multiDownloaderCallBack)
                    }
                }
                .subscribe(
                    {},
                    {
                        // Any error goes here: the queue clash, a repository failure, or an
                        // exception from multiDownload inside doOnSuccess. All tasks are passed as
                        // the first list, with an empty second list.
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
            // Both the final file and its ".temp" sibling are removed.
            FileUtils.delete(File(it.parentFile, it.fileName))
            FileUtils.delete(File(it.parentFile, it.fileName + ".temp"))
        }
    }

    private fun deleteFileByInfo(infos: List<DownloadedInfo>) {
        infos.forEach {
            FileUtils.delete(File(it.path, it.fileName))
            FileUtils.delete(File(it.path, it.fileName + ".temp"))
        }
    }

    @WorkerThread
    private fun checkAndCovertDownloadInfo(tasks: List<DownloaderConfig>): List<DownloadedInfo> {
        val downloadedInfoRepository = DownloaderManager.getDownloadedInfoRepository()
        val lastDownloadInfoList =
            tasks.map {
                // An existing record is matched by URL, folder and file name; otherwise a new
                // record is built from the task.
                val downloadedInfo =
                    downloadedInfoRepository?.findDownloadedInfoByUrl(it.downLoaderUrl, it.parentFile, it.fileName)
                        ?: DownloadedInfo(
                            path = it.parentFile,
                            url = it.downLoaderUrl,
                            fileName = it.fileName
                        )
                downloadedInfo.last_download = System.currentTimeMillis()
                downloadedInfo
            }
        // The records are corrected against the disk before they are saved, so stale progress is
        // not stored.
        correctDownloadedInfo(lastDownloadInfoList)
        downloadedInfoRepository?.insertLastDownloadInfoList(
            lastDownloadInfoList
        )
        return lastDownloadInfoList
    }

    private fun correctDownloadedInfo(downloadedInfoList: List<DownloadedInfo>): List<DownloadedInfo> {
        return downloadedInfoList.onEach {
            when (it.status) {
                // Status 1 is checked against the final file. Any other status is checked against
                // the ".temp" file. When the checked file is missing, status, length and finished
                // all go back to 0.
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
        // Only jobs still in the bookkeeping stage are cancelled; work already handed to
        // multiDownload is not touched here.
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}
