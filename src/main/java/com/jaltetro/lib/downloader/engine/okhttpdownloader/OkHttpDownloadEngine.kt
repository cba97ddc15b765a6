/*
 * Downloads groups of files over HTTP with resume, progress, speed reporting and integrity checks,
 * implementing the BaseDownloader contract. multiDownload registers a group in taskMap and builds
 * one Rx chain per file. Each chain runs makeNetworkTask, a ranged request resuming from the
 * stored finished offset, then makeSaveTask, which streams into a .temp file, records progress,
 * verifies integrity and copies to the final name. The chains are zipped so that downloadEnd fires
 * once after every file has ended. Sampled emitters feed per-file progress into taskProgressMap,
 * while one shared 600 ms interval checks stream timeouts and reports group progress and speed;
 * taskFinish tears a group's state down again.
 */
package com.jaltetro.lib.downloader.engine.okhttpdownloader

import android.annotation.SuppressLint
import android.text.TextUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.EncryptUtils
import com.jaltetro.lib.downloader.BaseDownloader
import com.jaltetro.lib.downloader.DownloaderInputStream
import com.jaltetro.lib.downloader.DownloaderManager
import com.jaltetro.lib.downloader.bean.DownloaderConfig
import com.jaltetro.lib.downloader.bean.DownloaderException
import com.jaltetro.lib.downloader.bean.DownloaderIsInfo
import com.jaltetro.lib.downloader.bean.MultiDownloaderConfig
import com.jaltetro.lib.downloader.bean.MultiDownloaderException
import com.jaltetro.lib.downloader.callback.MultiDownloaderCallBack
import com.jaltetro.lib.downloader.exception.DownloaderSpeedException
import com.jaltetro.lib.downloader.exception.FileIntegrityException
import com.jaltetro.lib.downloader.exception.HttpException
import com.jaltetro.lib.downloader.exception.WriteFileException
import com.jaltetro.lib.downloader.ktx.single.isRetry
import com.jaltetro.lib.filecheck.FileIntegrityCheckV2
import com.jaltetro.lib.filecheck.bean.CheckResult
import com.jaltetro.lib.filecheck.cksum.CRC64
import com.jaltetro.lib.filecheck.cksum.CheckCRC64DownloadInputStream
import com.jaltetro.lib.filecheck.ktx.long2UnsignedLongString
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.math.BigDecimal

@SuppressLint("CheckResult")
object OkHttpDownloadEngine : BaseDownloader() {

    private const val CALLBACK_SPEED_DURATION = 600L // 设置速度刷新时间
    /**
     * Three refresh periods plus 500 ms, that is 600 * 3 + 500 = 2300 ms; a stream whose timestamp
     * has not been refreshed for this long is treated as stalled by checkDownloadIsTimeOut.
     */
    private const val TIMEOUT_SPEED_DURATION = CALLBACK_SPEED_DURATION * 3 + 500 // 判定为下载超时的时间间隔

    /**
     * Upper bound passed to retry(); it caps all resubscriptions of one file's chain,
     * speed-related ones included.
     */
    private const val retryTimes = 100L
    /**
     * Non-speed errors are counted per file, and a retry is allowed only while the count stays
     * below this value, so such errors get at most 2 retries.
     */
    private const val retryNotSpeedTimes = 3

    //初始化线程池
    private val downloadThreadCount by lazy {
        // For example, 4 cores give 4 * 2 + 1 = 9; the value sizes the download pool and is also
        // the buffer size passed to zipArray.
        Runtime.getRuntime().availableProcessors() * 2 + 1
    }

    /**
     * Single shared interval subscription created by startProcessCallBack; it is reset to null
     * only when the last group finishes.
     */
    private var progressDispatcher: Disposable? = null
    /**
     * Keyed by group taskId; holds the zip subscription and every per-file progress Flowable so
     * that taskFinish can dispose them together.
     */
    private var downloadDisposable = ConcurrentHashMap<String, CompositeDisposable>() // 下载流管理
    /**
     * Keyed by per-file taskId; each inner map goes from a millisecond timestamp to the byte count
     * reported at that moment, and a second report within the same millisecond replaces the first.
     */
    private var receiveData = ConcurrentHashMap<String, ConcurrentHashMap<Long, Long>>() //key timestamp value size
    /**
     * Keyed by per-file taskId, because makeSaveTask registers the stream under config.taskId.
     */
    private var inputStreamInfo = ConcurrentHashMap<String, DownloaderIsInfo>() // 管理网络下载流的最后更新时间

    /**
     * Keyed by per-file taskId; entries are overwritten on each retry and removed only by
     * clearCacheDate.
     */
    private val requestMap =
        ConcurrentHashMap<String, Call>() // 保存在 call.execute 后的请求call  用于在启动重试后把上次的请求cancel, 如果不cancel会出现rx流取消 但是还是正在下载的问题

    /**
     * Keyed by group taskId; holds the aggregate built by getTotalProgress, which callProcess
     * reads on each tick.
     */
    val taskProgressMap = ConcurrentHashMap<String, OkHttpDownloaderProcess>()
    /**
     * Keyed by group taskId; presence here is what marks a group as active for the dispatcher,
     * speed and stop logic.
     */
    val taskMap =
        ConcurrentHashMap<String, Pair<MultiDownloaderConfig, MultiDownloaderCallBack>>()

    /**
     * Every per-file chain subscribes on this fixed pool, so at most downloadThreadCount files
     * download at the same time.
     */
    private val sc = Schedulers.from(Executors.newFixedThreadPool(downloadThreadCount))


    /**
     * 添加下载流管理
     */
    private fun addDisposable(taskId: String, disposable: Disposable) {
        // The get-or-create followed by put is not atomic; two callers racing on a new taskId
        // could each create a composite, and one of them would be lost.
        val d = downloadDisposable[taskId] ?: CompositeDisposable()
        d.add(disposable)
        downloadDisposable[taskId] = d
    }

    /**
     * 增加接收下载的数据量用于计算速度
     */
    fun addReceiveToData(taskId: String, size: Long) {
        // Same get-or-create pattern as addDisposable; the timestamp is read here, at report time,
        // not when the bytes arrived.
        val data = receiveData[taskId] ?: ConcurrentHashMap<Long, Long>()
        data[System.currentTimeMillis()] = size
        receiveData[taskId] = data
    }


    /**
     * 计算下载速度
     */
    private fun calculationDownloadSpeed(taskId: String): Long {
        // Takes a group taskId and sums over the group's child files, because receiveData is keyed
        // by child ids.
        if (!taskMap.containsKey(taskId)) return 0L
        val multiDownloaderConfig = taskMap[taskId]?.first ?: return 0L
        if (multiDownloaderConfig.tasks.isEmpty()) return 0L
        val speedList = multiDownloaderConfig.tasks.map {
            receiveData[it.taskId]
        }.filterNotNull()
        // Children that have not reported any bytes yet are dropped by filterNotNull, so an empty
        // list means nothing has been received.
        if (speedList.isEmpty()) {
            return 0L
        }
        // 获取前1s的字节数
        val oneSecondAgo = System.currentTimeMillis() - 1000
        val speedAllListSum = speedList.map {
            // reduce throws on an empty collection, hence the explicit 0 for a child with no
            // entries.
            if (it.isEmpty()) return@map 0L
            it.map { m ->
                if (m.key > oneSecondAgo) {
                    m.value
                } else {
                    0L
                }
            }.reduce { acc, l ->
                acc + l
            }
        }
        // Cannot be empty after the check above, but guards the outer reduce in the same way.
        if (speedAllListSum.isEmpty()) return 0L
        return speedAllListSum.reduce { acc, l ->
            acc + l
        }
    }

    /**
     * 添加超时时间
     */
    private fun updateDownloadIsInfo(
        taskId: String,
        isInfo: DownloaderInputStream? = null
    ) {
        // A call with a stream registers it; later calls without a stream only refresh its
        // timestamp, and a call without a stream before registration does nothing.
        if (isInfo == null) {
            val isInf = inputStreamInfo[taskId]
            isInf?.update()
        } else {
            // 如果上一次还没记录 则说明是这个流的开始,给他加一个判定超时时间
            if (isInfo != null) {
                // Replaces any earlier record, so each new response stream, retries included,
                // starts with a fresh timeout window.
                inputStreamInfo[taskId] = DownloaderIsInfo(isInfo)
            }
        }
    }

    /**
     * 更新进度
     */
    private fun callProcess(taskId: String, finish: Boolean = false) {
        // Called with a group taskId from the dispatcher tick; it returns quietly if the group has
        // no aggregate or callback yet.
        val bp = taskProgressMap[taskId] ?: return
        val multiDownloaderCallBack = taskMap[taskId]?.second ?: return
        LogUtils.i("callProcess>> 完成 $finish")
        // When finish is true the ratio is forced to 1.0 regardless of the aggregate value.
        multiDownloaderCallBack.globalProcess(
            taskId,
            bp.currentSize,
            bp.totalSize,
            if (finish) 1.0 else bp.per,
            calculationDownloadSpeed(taskId)
        )
    }

    /**
     * 计算多线程总进度
     */
    fun getTotalProgress(
        taskId: String,
        progressMap: ConcurrentHashMap<String, OkHttpDownloaderProcess>
    ): OkHttpDownloaderProcess {
        // A group with no child entries yields an empty placeholder instead of letting reduce
        // throw.
        if (progressMap.values.isEmpty()) {
            return OkHttpDownloaderProcess(
                taskId = "",
                currentSize = 0,
                totalSize = 0,
                per = 0.0
            )
        }
        // currentSize is summed across children, but totalSize is always 0 here, so globalProcess
        // reports 0 as the total.
        return OkHttpDownloaderProcess(
            taskId = taskId,
            currentSize = progressMap.values.map { it.currentSize }.reduce { acc, l -> acc + l },
            totalSize = 0,
            per = progressMap.values.map {
                // Plain average of child ratios, unweighted by file size; for example, two
                // children at 0.5 and 1.0 give 0.75.
                it.per
            }.reduce { acc, d ->
                acc + d
            } / (progressMap.values.size)
        )
    }


    /**
     * 更新任务进度
     */
    private fun subscribeProcess(
        taskId: String,
        multiDownloaderCallBack: MultiDownloaderCallBack,
        progressMap: ConcurrentHashMap<String, OkHttpDownloaderProcess>
    ): FlowableEmitter<OkHttpDownloaderProcess>? {
        // Flowable.create runs its lambda when subscribe is called below; that subscription
        // happens synchronously on this thread, so the emitter is captured before this method
        // returns.
        var subscriber: FlowableEmitter<OkHttpDownloaderProcess>? = null
        // LATEST plus sample keeps only the newest progress value in each 600 ms window;
        // intermediate values never reach singleProcess.
        val disposable = Flowable.create<OkHttpDownloaderProcess>({
            subscriber = it
        }, BackpressureStrategy.LATEST).sample(
            CALLBACK_SPEED_DURATION,
            TimeUnit.MILLISECONDS
        ).map {
            // The per-file callback fires first, and only then is the group aggregate recomputed.
            multiDownloaderCallBack.singleProcess(
                it.taskId,
                it.currentSize,
                it.totalSize,
                it.per
            )
            it
        }.subscribe {
            // progressMap is shared by all children of one group, so each update overwrites only
            // that child's slot before the average is recomputed.
            progressMap[it.taskId] = it
            val totalProgress = getTotalProgress(taskId, progressMap)
            taskProgressMap[taskId] = totalProgress
        }
        // Registered under the group id, so taskFinish for the group disposes every child's
        // progress stream.
        addDisposable(taskId, disposable)
        return subscriber
    }

    /**
     * 判断任务是否超时
     */
    fun checkDownloadIsTimeOut(taskId: String) {
        // Takes a per-file taskId; it does nothing until makeSaveTask has registered that file's
        // stream.
        if (inputStreamInfo.containsKey(taskId)) {
            inputStreamInfo[taskId]?.let { info ->
                if (info.hasTimeout(TIMEOUT_SPEED_DURATION)) {
                    //超时了  先清除记录 然后抛出异常  停止当前任务 启动下个请求
                    inputStreamInfo.remove(taskId)
                    // The record is removed before timeout() is called, so later ticks do not fire
                    // again for the same stream until a new one is registered.
                    info.timeout()
                }
            }
        }
    }

    /**
     * 执行下载请求
     */
    fun makeNetworkTask(
        config: DownloaderConfig,
    ): Response {
        // Resumes from the recorded finished offset; with no record both values are 0, and the
        // request asks for the whole file with bytes=0-.
        val downloadedInfoRepository = DownloaderManager.getDownloadedInfoRepository()
        val localInfo =
            downloadedInfoRepository?.findDownloadedInfoByUrl(
                config.downLoaderUrl,
                config.parentFile,
                config.fileName
            )

        // A stored length of 0 marks a file whose total size has not been recorded yet.
        val contentLength = localInfo?.length ?: 0L
        val finishLength = localInfo?.finished ?: 0L

        val call =
            DownloaderManager.getDownloadOkHttpClient().newCall(Request.Builder()
                .header("Range", "bytes=$finishLength-")
                .url(config.downLoaderUrl).build())

        // Stored before execute so that stopDownload can cancel a call that is still blocking.
        requestMap[config.taskId] = call

        val response = call.execute()

        // Any non-2xx status throws after closing the response; HttpException carries the status
        // code.
        if (!response.isSuccessful) {
            // 416 means the requested range is not satisfiable, so the local record and files are
            // deleted and a later attempt starts from zero.
            if (response.code == 416) {
                // 如果下载失败 并且code == 416 说明当前数据异常 本地数据被修改,但是网页数据没有更新 需要清除当前的DownInfo 让他重新下载
                clearBadData(config)
            }
            val message =
                "download fail url:${config.downLoaderUrl} message:${response.message} code:${response.code}"
            try {
                response.close()
            } catch (e: Exception) {

            }
            throw HttpException(message, response.code)
        }

        val headers = response.headers

        LogUtils.i("Headers:${headers}")

        // The length is recorded only once, on the first request, while no length has been stored
        // yet.
        if (contentLength == 0L) {
            val l = try {
                // A missing or non-numeric header falls back to 0, which keeps the stored length
                // unknown.
                headers["content-length"]?.toLongOrNull() ?: 0L
            } catch (e: NumberFormatException) {
                0L
            }
            downloadedInfoRepository?.updateDownloadLength(
                config.downLoaderUrl,
                config.parentFile,
                config.fileName,
                l
            )
        }
        // The caller owns the open response; makeSaveTask closes its body.
        return response
    }

    /**
     * 保存文件
     */

    fun makeSaveTask(
        response: Response,
        config: DownloaderConfig,
        subscriber: FlowableEmitter<OkHttpDownloaderProcess>?
    ): DownloaderConfig {

        // The record is read again because makeNetworkTask may have just stored the content
        // length.
        val downloadedInfoRepository = DownloaderManager.getDownloadedInfoRepository()
        val localInfo = downloadedInfoRepository
            ?.findDownloadedInfoByUrl(
                config.downLoaderUrl,
                config.parentFile,
                config.fileName
            )
        val contentLength = localInfo?.length ?: 0L
        val finish = localInfo?.finished ?: 0L

        val tempFile =
            File(config.parentFile, config.fileName + ".temp")

        // The final file is always deleted up front, while the temp file is kept (deleteIfExist =
        // false) so that bytes already written can be resumed from.
        val finalFile =
            File(config.parentFile, config.fileName)

        generateAndPretreatmentFile(finalFile)
        generateAndPretreatmentFile(tempFile, false)

        val body = response.body ?: throw IOException("获取网络数据失败")

        // The stream is wrapped and registered first so the dispatcher can detect a stall during
        // the blocking write below.
        val inputStream = DownloaderInputStream(body.byteStream())
        updateDownloadIsInfo(config.taskId, inputStream)

        // CRC64 is accumulated as bytes pass through this wrapper and is read after writing
        // finishes.
        val crc64InputStream =
            CheckCRC64DownloadInputStream(
                inputStream,
                CRC64(),
                contentLength
            )
        val writeFileFromIs =
            IOUtils.writeFileFromIS(
                tempFile,
                crc64InputStream,
                contentLength,
                finish,
                object : IOUtils.WriteProgressListener {
                    // Each chunk refreshes the stall timestamp, persists the finished offset and
                    // feeds the speed window, and these happen before the early returns so they
                    // run even when the ratio cannot be computed.
                    override fun progress(finish: Long, totalSize: Long, size: Long) {
                        // 记录当前的超时的timeout
                        updateDownloadIsInfo(config.taskId)
                        downloadedInfoRepository?.updateDownloadFinished(
                            config.downLoaderUrl,
                            config.parentFile,
                            config.fileName,
                            finish
                        )
                        addReceiveToData(config.taskId, size)
                        // Emission is skipped for an unknown total, zero progress or an offset
                        // past the total, which avoids dividing by zero and ratios above 1.
                        if (totalSize == 0L) return
                        if (finish == 0L) return
                        if (finish > totalSize) {
                            return
                        }
                        // 回调用户结果
                        val process = BigDecimal.valueOf(finish)
                            .divide(BigDecimal.valueOf(totalSize), 2, BigDecimal.ROUND_DOWN)
                            .toDouble()
                        val newProcess = OkHttpDownloaderProcess(
                            taskId = config.taskId,
                            currentSize = finish,
                            totalSize = totalSize,
                            per = process
                        )
                        subscriber?.onNext(newProcess)
                    }
                })
        // Not reached if writeFileFromIS throws; on a false return it still runs before the
        // exception below.
        body.close()

        if (!writeFileFromIs) {
            throw WriteFileException("下载到 temp 文件时出错")
        }
        // Status 1 marks the download as complete; checkExists requires this value before it skips
        // a download.
        downloadedInfoRepository?.updateDownloadStatus(
            config.downLoaderUrl,
            config.parentFile,
            config.fileName,
            1
        )

        // The final 1.0 update is emitted before verification, so a file that later fails the
        // integrity check has already reported full progress.
        val newProcess = OkHttpDownloaderProcess(
            taskId = config.taskId,
            currentSize = contentLength,
            totalSize = contentLength,
            per = 1.0
        )
        subscriber?.onNext(newProcess)


        // The CRC is formatted as an unsigned decimal string before being compared.
        val crc = long2UnsignedLongString(crc64InputStream.clientCRC64)

        LogUtils.i(">>> crc64 >>>: $crc ")

        // 开始校验文件
        checkFile(config.downLoaderUrl, tempFile, crc)

        copyToFIle(tempFile, finalFile)

        return config

    }


    /**
     * 校验文件
     */
    private fun checkFile(url: String, tempFile: File, crc64: String = "") {
        // Fails only when both checks return ERR; if either the CRC64 or the URL-based check
        // passes, the file is accepted.
        val s = System.currentTimeMillis()
        //如果crc64 url检验都不通过
        if (FileIntegrityCheckV2.integrityCheckWithCrc64(url, crc64) == CheckResult.ERR &&
            FileIntegrityCheckV2.integrityCheckWithUrl(
                url,
                filePath = tempFile.absolutePath
            ) == CheckResult.ERR
        ) {
            throw FileIntegrityException()
        }
        LogUtils.i(">>> checkFile >>> : true 耗时:" + (System.currentTimeMillis() - s))
    }

    /**
     * 对比响应头中的md5与本地文件的md5
     */
    private fun checkMd5(headers: Headers, file: File) {
        // Returns without checking when the header is absent or empty.
        val md5 = headers["content-md5"]
        if (TextUtils.isEmpty(md5)) {
            return
        }
        // Content-MD5 carries the base64 of the raw digest, so the local MD5 bytes are
        // base64-encoded before comparing strings.
        val localMd5 = EncodeUtils.base64Encode2String(EncryptUtils.encryptMD5File(file))
        if (md5 != localMd5) {
            throw IOException("检测md5失败 local:$localMd5 : remote:$md5")
        }
    }

    /**
     * 清除本地的下载记录和文件
     */
    private fun clearBadData(config: DownloaderConfig) {
        // Does nothing when no repository is configured, leaving the files in place.
        val downloadedInfoRepository = DownloaderManager.getDownloadedInfoRepository() ?: return
        // Deletes every record for this URL, not only the one for this target path.
        downloadedInfoRepository.deleteAllByUrls(mutableListOf(config.downLoaderUrl))
        FileUtils.delete(File(config.parentFile, config.fileName))
        FileUtils.delete(File(config.parentFile, config.fileName + ".temp"))
    }

    /**
     * 复制临时文件到文件
     */
    private fun copyToFIle(tempFile: File, finalFile: File) {
        // Tries a copy first and falls back to renaming the temp file in its own directory; only
        // when both fail does it throw.
        val copy = if (!FileUtils.copy(tempFile, finalFile)) {
            FileUtils.rename(tempFile, finalFile.name)
        } else {
            true
        }
        if (!copy) {
            throw IOException("拷贝temp文件时出错" + tempFile.absolutePath + "  :: " + finalFile.absolutePath)
        }
        // The temp file is deleted only after a successful copy or rename.
        FileUtils.delete(tempFile)
    }

    /**
     * 初始化生成的文件
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    @Synchronized
    private fun generateAndPretreatmentFile(
        finalFile: File,
        deleteIfExist: Boolean = true
    ) {
        // Synchronized on the engine object, so concurrent downloads do not race while creating
        // the same parent directory.
        if (!finalFile.parentFile.exists()) {
            if (!finalFile.parentFile.mkdirs()) {
                throw IOException("创建下载文件父目录失败 ${finalFile.parentFile.absolutePath}")
            }
        }
        // On failure to delete it throws instead of writing over a stale file.
        if (deleteIfExist) {
            if (finalFile.exists()) {
                if (!FileUtils.delete(finalFile)) {
                    throw IOException("清除原有文件失败  ${finalFile.absolutePath}")
                }
            }
        }

    }

    /**
     * 创建下载的被观察者
     */
    private fun makeDownloadTask(
        config: DownloaderConfig,
        subscriber: FlowableEmitter<OkHttpDownloaderProcess>?
    ): Observable<DownloaderConfig> {

        // The map body runs on whichever scheduler subscribes, which multiDownload sets to the
        // download pool, and any exception it throws feeds the retry predicate.
        return Observable.just(config)
            //校验和创建本地文件
            .map {
                // A verified local file skips the network and is reported as 1 of 1 bytes with a
                // ratio of 1.0.
                if (checkExists(it)) {
                    //通知用户已经存在本地数据  不需要重新下载
                    val successProcess =
                        OkHttpDownloaderProcess(config.taskId, 1, 1, 1.0)
                    subscriber?.onNext(successProcess)
                    // Marks the config successful, which singleDownloadEnd and downloadEnd read
                    // later.
                    config.success()
                    return@map config
                }
                val makeNetworkTask =
                    makeNetworkTask(config)

                // Blocking: the network call and the full file write both happen inside this map.
                val task = makeSaveTask(makeNetworkTask, config, subscriber)

                config.success()
                return@map task
            }
    }

    /**
     * 检测文件是否存在  如果存在需要校验文件的真实性
     */
    fun checkExists(config: DownloaderConfig): Boolean {
        // Takes the stored record, whose status is compared at the end.
        val localInfo = DownloaderManager.getDownloadedInfoRepository()
            ?.findDownloadedInfoByUrl(
                config.downLoaderUrl,
                config.parentFile,
                config.fileName
            )

        val finishFile =
            File(config.parentFile, config.fileName)

        val exists = finishFile.exists()
        val s = System.currentTimeMillis()
        if (exists) {
            try {
                // Called with an empty CRC, so the URL-based check decides; any failure deletes
                // the file and forces a fresh download.
                val checkResult = checkFile(
                    config.downLoaderUrl,
                    finishFile
                )
                LogUtils.i(">>> 文件校验 >>>> CheckResult: $checkResult")
            } catch (e: Exception) {
                finishFile.delete()
                return false
            }
        }
        LogUtils.i(
            ">>> 文件校验 >>>> checkExists 是否存在: $exists  耗时: ${System.currentTimeMillis() - s}"
        )
        // A file that passes the check but has no record with status 1 still returns false and is
        // downloaded again.
        return exists && ((localInfo?.status ?: 0) == 1)
    }

    /**
     * Returns true when any incoming file targets the same parentFile + fileName as a file in an
     * active group; the two strings are joined with no separator.
     */
    override fun checkDownloadQueue(multiDownloaderConfig: MultiDownloaderConfig): Boolean {
        val inTaskConfig = mutableMapOf<String, DownloaderConfig>()
        for ((_, config) in taskMap) {
            for (task in config.first.tasks) {
                inTaskConfig[task.parentFile + task.fileName] = task
            }
        }
        for (task in multiDownloaderConfig.tasks) {
            val inConfig = inTaskConfig[task.parentFile + task.fileName]
            if (inConfig != null) {
                return true
            }
        }
        return false
    }

    @Synchronized
    override fun multiDownload(
        multiDownloaderConfig: MultiDownloaderConfig,
        multiDownloaderCallBack: MultiDownloaderCallBack
    ) {
        // Registered before startProcessCallBack, so the first dispatcher tick already sees the
        // group.
        taskMap[multiDownloaderConfig.taskId] = Pair(multiDownloaderConfig, multiDownloaderCallBack)
        startProcessCallBack()
        // Seeds every child at zero, so the group average counts files that have not reported yet.
        val bp = ConcurrentHashMap<String, OkHttpDownloaderProcess>()
        for (request in multiDownloaderConfig.tasks) {
            val downBp =
                OkHttpDownloaderProcess(
                    taskId = request.taskId,
                    currentSize = 0,
                    totalSize = 0,
                    per = 0.0
                )
            bp[request.taskId] = downBp
        }
        val downloadObservables = multiDownloaderConfig.tasks.map { request ->
            //创建流
            val observable = subscribeProcess(
                taskId = multiDownloaderConfig.taskId,
                multiDownloaderCallBack = multiDownloaderCallBack,
                progressMap = bp
            )
            // Declared inside map, so each file keeps its own count of non-speed failures across
            // retries.
            var tempRetryTimes = 0
            makeDownloadTask(config = request, subscriber = observable).retry(
                retryTimes
            ) { e: Throwable ->
                LogUtils.i(">>>>> 下载重试: $e")
                // Speed exceptions are always retried, bounded only by retryTimes; other errors
                // are retried only when isRetry() allows it, and at most twice.
                if (e is DownloaderSpeedException) {
                    true
                } else {
                    tempRetryTimes++
                    e.isRetry() && tempRetryTimes < retryNotSpeedTimes //重试次数达到上限后  不再继续
                }
            }.onErrorResumeNext { error: Throwable ->
                //重试后还是失败 返回当前的状态
                request.err(error)
                // Final failure is recorded on the request and turned into a normal emission, so
                // zip still receives one item from every file.
                Observable.just(request)
            }.doOnNext {
                // Called for every file, successful or failed, since both paths arrive here as
                // onNext.
                singleDownloadEnd(request, multiDownloaderCallBack)
            }.doOnError { throwable ->
                request.err(throwable)
                singleDownloadEnd(request, multiDownloaderCallBack)
            }.subscribeOn(sc)
        }
        multiDownloaderCallBack.onStart()
        // Zip emits once, after every file chain has emitted its single item; that emission
        // triggers downloadEnd with a generic exception, which is used only if some file failed.
        val subscribe = Observable.zipArray<Any, Any>(
            {
                it
            },
            false,
            downloadThreadCount,
            *downloadObservables.toTypedArray()
        ).subscribe({
            downloadEnd(multiDownloaderConfig, multiDownloaderCallBack, Exception("下载失败"))
        }, { throwable ->
            downloadEnd(multiDownloaderConfig, multiDownloaderCallBack, throwable)
        })
        // Stored under the group id next to the progress streams, so taskFinish disposes the zip
        // as well.
        addDisposable(multiDownloaderConfig.taskId, subscribe)
    }

    /**
     * 单文件下载结束回调
     */
    fun singleDownloadEnd(
        singleDownloadConfig: DownloaderConfig,
        callback: MultiDownloaderCallBack
    ) {
        // Reads the flag set by success() or err(); a failure is wrapped with the file's id, URL
        // and recorded error.
        if (singleDownloadConfig.isSuccess) {
            callback.singleSuccess(
                singleDownloadConfig.taskId,
                singleDownloadConfig
            )
        } else {
            callback.singleFail(
                singleDownloadConfig.taskId,
                DownloaderException(
                    taskId = singleDownloadConfig.taskId,
                    downloadUrl = singleDownloadConfig.downLoaderUrl,
                    e = singleDownloadConfig.err
                )
            )
        }
    }

    /**
     * 下载结束后的状态回调
     */
    fun downloadEnd(
        config: MultiDownloaderConfig,
        callback: MultiDownloaderCallBack,
        t: Throwable
    ) {
        // The group counts as successful only if every file's isSuccess is true.
        val faillList = mutableListOf<DownloaderConfig>()
        val sucessList = mutableListOf<DownloaderConfig>()
        config.tasks.forEach {
            if (it.isSuccess) {
                sucessList.add(it)
            } else {
                faillList.add(it)
            }
        }
        LogUtils.i(">>>>>>  taskFinish")
        val taskId = config.taskId
        // Read before taskFinish, which removes the aggregate from taskProgressMap.
        val bp = taskProgressMap[config.taskId]
        taskFinish(taskId)

        // The final progress report is sent with a ratio of 1.0 and a speed of 0, and it precedes
        // globalSuccess.
        if (faillList.isEmpty()) {
            callback.globalProcess(
                taskId,
                bp?.currentSize ?: 0,
                bp?.totalSize ?: 0,
                1.0,
                0
            )
            LogUtils.i(">>>>>>  globalSuccess: taskId: ${config.taskId}")
            callback.globalSuccess(taskId, sucessList)
        } else {
            callback.globalFail(
                taskId,
                MultiDownloaderException(t),
                sucessList,
                faillList
            )
        }
    }

    override fun stopDownload(taskId: String) {
        // Created with no scheduler, so the cancel and cleanup below run synchronously on the
        // calling thread.
        Observable.create<Boolean> {
            if (!taskMap.containsKey(taskId)) {
                it.onNext(true)
            }
            // Selects the calls that belong to this group's child files, because requestMap is
            // keyed by child ids.
            val requestMap1 = requestMap.filter { req ->
                taskMap[taskId]?.first?.tasks?.any { task ->
                    task.taskId == req.key
                } ?: false
            }
            for ((_, call) in requestMap1) {
                if (!call.isCanceled()) {
                    // Cancelling makes a call blocked in execute or reading its body fail, which
                    // stops the worker thread as well as the disposed Rx chain.
                    call.cancel()
                }
            }
            taskFinish(taskId)
            it.onNext(true)
        }.subscribe()
    }

    override fun stopAllDownload() {
        stopPreDownloadTasks()
        // Iterating ConcurrentHashMap keys while stopDownload removes entries does not throw; the
        // iteration is weakly consistent.
        for (taskId in taskMap.keys) {
            stopDownload(taskId)
        }
    }


    @Synchronized
    private fun taskFinish(taskId: String) {
        // Disposes the zip and all progress streams of the group before its state is removed.
        val disposable = downloadDisposable.remove(taskId)
        disposable?.dispose()
        // Child speed samples are removed by child id; inputStreamInfo is cleared here under the
        // group id, while its child entries remain until clearCacheDate runs.
        if (taskMap.containsKey(taskId)) {
            taskMap[taskId]?.first?.tasks?.forEach {
                receiveData.remove(it.taskId)
            }
            taskMap.remove(taskId)
            taskProgressMap.remove(taskId)
            inputStreamInfo.remove(taskId)
        }
        // The shared dispatcher and the remaining cached state are kept while any group is still
        // active.
        if (!taskMap.isEmpty()) return

        LogUtils.i(">>>>>>  progressDispatcher")
        progressDispatcher?.dispose()
        progressDispatcher = null
        clearCacheDate()
    }

    /**
     * Also the only place where requestMap and child inputStreamInfo entries are dropped.
     */
    private fun clearCacheDate() {
        downloadDisposable.clear()
        receiveData.clear()
        requestMap.clear()
        inputStreamInfo.clear()
        taskMap.clear()
        taskProgressMap.clear()
    }

    private fun startProcessCallBack() {
        // Only one dispatcher runs at a time; a disposed or missing one is recreated.
        if (progressDispatcher == null || progressDispatcher!!.isDisposed) {
            // Ticks immediately and then every 600 ms; interval emits on its own default
            // scheduler.
            progressDispatcher = Observable
                .interval(0, CALLBACK_SPEED_DURATION, TimeUnit.MILLISECONDS)
                .onErrorReturn {
                    1L
                }
                .doOnNext {
                    // Iterates over a snapshot list, so groups added or removed during a tick do
                    // not disturb it; each child is checked for a stall before its group's
                    // progress is reported.
                    taskMap.toList().forEach { (taskId, taskConfig) ->
                        taskConfig.first.tasks.forEach {
                            checkDownloadIsTimeOut(it.taskId)
                        }
                        callProcess(taskId)
                    }
                }
                .throttleLatest(
                    3,
                    TimeUnit.SECONDS
                )
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }

    override fun getDownloadSpeed(): Long {
        // Guards reduce, which would throw on an empty collection.
        if (taskMap.values.isEmpty()) return 0L
        return taskMap.values
            .map {
                // Sums per-group speeds; each group's value covers the bytes its children received
                // in the last second.
                getDownloadSpeed(it.first.taskId)
            }
            .reduce { acc, l -> acc + l }
    }

    override fun getDownloadSpeed(taskId: String): Long {
        return calculationDownloadSpeed(taskId)
    }

}
