/*
 * Runs game-resource downloads for the bridge through the default DownloaderManager engine, with
 * endpoints to start a download, stop one by identifier, and stop all. beginDownloadIdentifier
 * parses a JSON request and checks the first task. If that task's file already exists it answers
 * at once; otherwise it starts a multi-file download. During the download, progress goes out
 * through cocosBridgeResponse under reqSn, and the returned Observable ends with one success or
 * failure payload. getRealUrl is used only on the failure path, to resolve each leftover URL
 * before it is reported.
 */
package com.jaltetro.bridge.downloader

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.cocosBridgeResponse
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.lib.downloader.DownloaderManager
import com.jaltetro.lib.downloader.bean.DownloaderConfig
import com.jaltetro.lib.downloader.bean.DownloaderException
import com.jaltetro.lib.downloader.bean.MultiDownloaderConfig
import com.jaltetro.lib.downloader.bean.MultiDownloaderException
import com.jaltetro.lib.downloader.callback.MultiDownloaderCallBack
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import garveto.EnvironmentInitializer
import garveto.callback.GarveToCallback
import timber.log.Timber

@ApiPath(path = "jojo://com.jaltetro.bridge.downloader.GameResDownloadHandler")
class GameResDownloadHandler : BridgeApi() {
    private val mainScope: CoroutineScope by lazy {
        MainScope()
    }

    @ApiEndpoint
    fun beginDownloadIdentifier(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("Bridge==>>  beginDownloadIdentifier  params:$params  reqSn:$reqSn")
        // Stays null if params is empty or Gson throws, because parse errors are swallowed, so
        // both cases end in the generic parameter error below.
        var requestBean: DownloadRequestBean? = null
        if (!TextUtils.isEmpty(params)) {
            try {
                requestBean = GsonUtils.fromJson(params, DownloadRequestBean::class.java)
            } catch (ignore: Exception) {
            }
        }
        if (requestBean == null) {
            return Observable.just(responseErrorParams())
        }

        // With no identifier in the request, a random UUID is used, and the caller can learn it
        // only from the responses.
        var identifier = requestBean.identifier
        if (identifier == null) {
            identifier = UUID.randomUUID().toString()
        }

        // A null downloadList passes this check but leaves downloadTask and downloadUrl null, so
        // it is rejected later as "download url error"; only an explicitly empty list gets this
        // message.
        val downloadListSize = requestBean.downloadList?.size
        if (downloadListSize != null && downloadListSize == 0) {
            // 为空处理
            return Observable.just(responseErrorParams("downloadList is empty"))
        }
        // 获取下载列表中第一个对象
        val downloadTask = requestBean.downloadList?.get(0)
        val downloadUrl = downloadTask?.url

        if (downloadUrl == null) {
            return Observable.just(responseErrorParams("download url error"))
        }

        // From here on downloadTask is known to be non-null, so the later fields are read without
        // safe calls.
        val downloadFilePath =
            downloadTask?.filePath ?: return Observable.just(responseErrorParams("download filePath error"))
        val downloadPath =
            downloadTask.path ?: return Observable.just(responseErrorParams("download filePath dir error"))
        val downloadFileName =
            downloadTask.fileName ?: return Observable.just(responseErrorParams("download filePath fileName error"))

        // The empty check comes after the null checks, so "" gets its own message while null gets
        // "download url error".
        if (downloadUrl.isEmpty()) {
            return Observable.just(responseErrorParams("download url is not be empty"))
        }

        // Nothing runs until subscription; the body runs on the IO scheduler, and responses are
        // delivered on the main thread.
        return Observable.create<String> { emitter ->
            val downloadFile = File(downloadFilePath)
            // Only the first task's file is checked: if it exists, the whole request succeeds with
            // type 2 and progress 1.0, listing just that file, and no other task in the list is
            // downloaded.
            if (downloadFile.exists()) {
                // 文件已存在
                Timber.e("==>>  DownloaderManager 当前文件存在，不需要重新下载")
                val downloadList: MutableList<DownloadTask> = ArrayList()
                downloadList.add(DownloadTask(downloadUrl, downloadFilePath, ""))
                val responseResult = DownloadResponseBean(
                    identifier = identifier, type = 2, progress = 1.0, msg = "", successList = downloadList
                )
                emitter.onNext(responseSuccess(responseResult))
                emitter.onComplete()
            } else {
                // 文件不存在
                val multiDownloadEntity = MultiDownloaderConfig(identifier,
                    requestBean.downloadList!!.map { task ->
                        DownloaderConfig(task.url ?: "",
                            downloadPath, fileName = downloadFileName)
                    })
                // Each task becomes a config with its own URL (a null URL becomes "") but the
                // first task's path and fileName. For example, two URLs both target path/fileName.
                DownloaderManager.getDefaultEngine().download(multiDownloadEntity, object : MultiDownloaderCallBack {
                    override fun onStart() {
                        Timber.e("==>>  DownloaderManager : onStart")
                    }

                    // Per-file success and failure are only logged; the emitter is completed only
                    // by globalFail or globalSuccess.
                    override fun singleFail(taskId: String, e: DownloaderException) {
                        Timber.e("==>>  DownloaderManager : singleFail，e=$e")
                    }

                    override fun singleSuccess(taskId: String, entity: DownloaderConfig) {
                        Timber.e("==>>  DownloaderManager : singleSuccess")
                    }

                    override fun globalFail(
                        taskId: String,
                        e: MultiDownloaderException,
                        failList: List<DownloaderConfig>,
                        otherList: List<DownloaderConfig>
                    ) {
                        Timber.e("==>>  DownloaderManager : fail  error:${e.message}")
                        // The failure report is built in MainScope. Each entry of otherList is
                        // mapped on the IO dispatcher to its URL, parentFile, the error message
                        // and a resolved URL, which is "" when resolution fails. The suspending
                        // getRealUrl can be called inside map because map is inline. failList is
                        // not reported.
                        mainScope.launch(Dispatchers.Main) {
                            val unFinishList = withContext(Dispatchers.IO) {
                                if (otherList == null) {
                                    ArrayList<DownloadTask>()
                                } else {
                                    otherList.map {
                                        DownloadTask(it.downLoaderUrl,
                                            it.parentFile,
                                            e.message.toString(),
                                            getRealUrl(it.downLoaderUrl))
                                    }.toMutableList()
                                }
                            }
                            // The response carries the engine's taskId, not the local identifier,
                            // with type 3 marking failure and an empty success list.
                            val responseResult = DownloadResponseBean(identifier = taskId,
                                type = 3,
                                msg = e.message.toString(),
                                successList = ArrayList(),
                                failedList = unFinishList)
                            emitter.onNext(responseSuccess(responseResult))
                            emitter.onComplete()
                        }
                    }

                    // Per-file progress is ignored; only overall progress reaches the bridge.
                    override fun singleProcess(url: String, current: Long, total: Long, percent: Double) {}

                    override fun globalProcess(taskId: String, current: Long, total: Long, progress: Double, waitingCount: Long) {
                        Timber.e("==>>  DownloaderManager : onProgress  progress:$progress")
                        // Progress is pushed directly to the bridge under reqSn with type 1,
                        // instead of through the emitter, so a single request can produce many
                        // progress messages before its one final result.
                        val responseResult = DownloadResponseBean(taskId, 1, progress, 0L, "")
                        cocosBridgeResponse(reqSn, responseSuccess(responseResult))
                    }

                    override fun globalSuccess(taskId: String, successList: List<DownloaderConfig>) {
                        // Each success path is parentFile joined to fileName with "/", so
                        // parentFile "/data/res" and fileName "a.zip" give "/data/res/a.zip".
                        val downloadList: MutableList<DownloadTask> = successList.map { info ->
                            DownloadTask(info.downLoaderUrl, "${info.parentFile}/${info.fileName}", "")
                        }.toMutableList()

                        Timber.e("==>>  DownloaderManager : success")
                        val responseResult = DownloadResponseBean(
                            identifier = taskId, type = 2, progress = 1.0, msg = "", successList = downloadList
                        )
                        emitter.onNext(responseSuccess(responseResult))
                        emitter.onComplete()
                    }
                }, false)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @ApiEndpoint
    fun cancelDownloadIdentifier(
        @ApiData params: String, @ApiReqSn reqSn: String
    ): Observable<String> {
        var requestBean: DownloadCancelRequestBean? = null
        if (!TextUtils.isEmpty(params)) {
            try {
                requestBean = GsonUtils.fromJson(params, DownloadCancelRequestBean::class.java)
            } catch (ignore: Exception) {
            }
        }
        if (requestBean == null) {
            return Observable.just(responseErrorParams())
        }
        // Both a null and an empty identifier are rejected, because stopDownload needs a real key.
        if (requestBean.identifier.isNullOrEmpty()) {
            return Observable.just(responseErrorParams("identifier"))
        }

        requestBean.identifier?.let { DownloaderManager.getDefaultEngine().stopDownload(it) }
        // Success is returned without checking whether any download with that identifier was
        // running.
        return Observable.just(responseSuccess("{}"))
    }

    @ApiEndpoint
    fun cancelAllDownload(): Observable<String> {
        // Stops every download in the default engine, including ones started outside this handler,
        // and always answers success.
        DownloaderManager.getDefaultEngine().stopAllDownload()
        return Observable.just(responseSuccess("{}"))
    }

    // 获取下载链接
    suspend fun getRealUrl(url: String?): String? {
        // Suspends until requestRealUrl calls back. A failure resumes with "" instead of throwing,
        // so the failure report still builds when resolution fails.
        return suspendCancellableCoroutine {
            EnvironmentInitializer.requestRealUrl(url, object : GarveToCallback {
                override fun onFail(requestUrl: String, code: Int, errorMsg: String) {
                    it.resume("")
                }

                override fun onSuccess(newUrl: String, originUrl: String) {
                    it.resume(newUrl)
                }
            })
        }
    }

}
