/*
 * Runs groups of file downloads on a shared thread pool and reports per-file and per-group results
 * through a DownloadCallback. startMultiDownload passes the work to a background executor. That
 * executor drops files whose URL is already downloading, sets three retries and calls startGroup,
 * which counts files the database marks complete as done and submits a DownloadTask2 for each
 * other file. A task that reports onSplit gets block tasks for its file, and their callback merges
 * the blocks once every block has ended. Each finished file calls checkGroupResult, which ends the
 * attempt when no file is pending and then either reports the group or starts a new attempt.
 */
package download.manager

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.download.DownloadEntity
import app.download.DownloadInfo
import app.download.MultiDownloadEntity
import app.notify.DownloadCallback
import database.DownloadDatabase
import error.DownloadError
import executor.ThreadPoolHolder
import okhttp3.OkHttpClient
import okhttp3.Protocol
import task.DownloadTask2
import util.BlockRangeCalculator
import util.MergeHelper
import util.SpeedCalculator
import java.io.File
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Lint's static-field-leak warning is suppressed for appContext; init stores only the application
 * context, not the context passed in.
 */
@SuppressLint("StaticFieldLeak")
object DownloadManager {

    /**
     * Running tasks per group taskId, whole-file and block tasks alike; filterRunning reads their
     * URLs and the cancel methods walk it. Each attempt replaces the entry, and checkGroupResult
     * removes it when the group result is handled.
     */
    private val taskMap by lazy { ConcurrentHashMap<String, CopyOnWriteArrayList<DownloadTask2>>() }
    /**
     * Highest rounded progress reported per group. Callers report only a value above it, so
     * globalProcess never goes backwards within an attempt; checkGroupResult resets it to 0.0 so a
     * retry can report again.
     */
    private val progressMap by lazy { ConcurrentHashMap<String, Double>() }

    // Remaining retries per group; 3 marks the first attempt.
    private val statusMap by lazy { ConcurrentHashMap<String, Int>() }

    // Status map of the current attempt per group; it is taken out when that attempt finishes.
    private val groupStatusMap by lazy { ConcurrentHashMap<String, ConcurrentHashMap<String, Int>>() }
    /**
     * Set by init; while it is null, getHttpClient builds a client on each call.
     */
    private var httpClient: OkHttpClient? = null
    /**
     * 50 MiB times 20, so 1,048,576,000 bytes per block. The Int product 52,428,800 is widened to
     * Long before the multiplication by 20. The same value bounds block lengths when blocks are
     * queried and checked.
     */
    private const val BLOCK_SIZE = (50 * 1024 * 1024).toLong() * 20
    /**
     * 524,288 bytes, handed out through getChunkBufferSize.
     */
    private const val CHUNK_SIZE = ((512 * 1024))
    private val taskFactory by lazy { TaskFactory() }
    /**
     * getDatabase returns null while this is unset.
     */
    private var appContext: Context? = null

    /**
     * Starts one attempt for a group. It builds fresh per-attempt maps and lists and registers
     * them so checkGroupResult can tell this attempt from older ones. Each file is then either
     * counted as done or given a task. With an empty list no task is submitted and
     * checkGroupResult is not reached from here.
     */
    private fun startGroup(
        multiDownloadEntity: MultiDownloadEntity,
        tasks: List<DownloadEntity>,
        callback: DownloadCallback
    ): String? {
        val taskId = multiDownloadEntity.taskId
        // onStart fires only on the first attempt, while retries still equal 3; a retry calls
        // startGroup again with a lower count.
        if (statusMap[taskId] == 3) {
            callback.onStart()
        }
        val entityProgressMap = ConcurrentHashMap<String, Double>()
        // Entity status codes: 0 pending, 1 finished, 2 failed; checkGroupResult waits until no
        // value is 0.
        val entityStatusMap = ConcurrentHashMap<String, Int>()
        val successList = CopyOnWriteArrayList<DownloadInfo>()
        val failList = CopyOnWriteArrayList<DownloadInfo>()
        tasks.forEach {
            entityProgressMap[it.taskId] = 0.0
            entityStatusMap[it.taskId] = 0
        }
        // Registered before any task starts. The identity check in checkGroupResult matches this
        // map, and an older attempt's callbacks hold a different map and are ignored.
        groupStatusMap[taskId] = entityStatusMap
        // The new list replaces the previous attempt's list in taskMap.
        val singleTasks = CopyOnWriteArrayList<DownloadTask2>().also {
            taskMap[taskId] = it
        }
        tasks.forEach { entity ->
            var info = DownloadManager.getDatabase()?.getInfo(
                entity.url,
                entity.filePath,
                entity.fileName
            )
            if (info == null) {
                // With no stored row, a fresh record is stored and the file is downloaded from the
                // start.
                info = DownloadInfo(0, entity.url, entity.filePath, entity.fileName)
                DownloadManager.getDatabase()?.insertInfos(mutableListOf(info))
            } else if (info.status == 1 && File("${entity.filePath}/${entity.fileName}").exists()) {
                // Already-present files are reported only on the first attempt, so a retry does
                // not report them twice.
                if (statusMap[taskId] == 3) {
                    callback.singleSuccess(taskId, entity)
                }
                successList.add(info)
                entityStatusMap[entity.taskId] = 1
                // total equals current, so this file's progress counts as complete.
                updateSpeed(
                    taskId, entity, info.length, info.length, entityProgressMap, callback
                )
                // Can end the attempt when this is the last pending file, e.g. the third of three
                // files with the other two already at 1 or 2.
                checkGroupResult(
                    entityStatusMap,
                    failList,
                    callback,
                    multiDownloadEntity,
                    successList,
                    tasks
                )
                return@forEach
            }

            val singleCallback = SingleTaskCallback(
                taskId,
                entity,
                entityProgressMap,
                callback,
                successList,
                entityStatusMap,
                failList,
                multiDownloadEntity,
                tasks
            )
            val task = taskFactory.createTask(entity, info, singleCallback).apply {
                // Whole-file mode; the task may still call onSplit to hand the file over to block
                // tasks.
                setSplit(false)
            }
            singleTasks.add(task)
            // Re-applied before each submit so the pool size follows this group's maxConcurrency.
            updateThreadPool(multiDownloadEntity)
            ThreadPoolHolder.get().execute(task)
        }
        return taskId
    }

    /**
     * Links a whole-file task to its group. It forwards progress, passes a split to splitTask, and
     * on completion records the outcome in the attempt's shared maps and lists before
     * checkGroupResult runs.
     */
    class SingleTaskCallback(
        private val taskId: String,
        private val entity: DownloadEntity,
        private val progressMap: ConcurrentHashMap<String, Double>,
        private val callback: DownloadCallback,
        private val successList: CopyOnWriteArrayList<DownloadInfo>,
        private val entityStatus: ConcurrentHashMap<String, Int>,
        private val failList: CopyOnWriteArrayList<DownloadInfo>,
        private val group: MultiDownloadEntity,
        private val tasks: List<DownloadEntity>,
    ) : DownloadTask2.TaskCallback {
        override fun onSplit(info: DownloadInfo) {
            // The same maps and lists go to the block callbacks, so the blocks report into this
            // attempt.
            splitTask(group, entity, info, progressMap, callback, successList, failList, entityStatus)
        }

        override fun onComplete(info: DownloadInfo, entity: DownloadEntity) {
            removeTask(taskId, info)
            if (entity.isSuccess) {
                callback.singleSuccess(taskId, entity)
                successList.add(info)
                entityStatus[entity.taskId] = 1
            } else {
                // Per-file failures are reported only when no retries are left; earlier failures
                // stay silent because the group will run again.
                if ((statusMap[taskId] ?: 0) <= 0) {
                    callback.singleFail(
                        taskId, entity,
                        DownloadError(message = entity.error?.message, cause = entity.error)
                    )
                }
                failList.add(info)
                // Status 2 ends this file for the attempt; the group outcome is judged by
                // failList.
                entityStatus[entity.taskId] = 2
            }
            checkGroupResult(
                entityStatus,
                failList,
                callback,
                group,
                successList,
                tasks
            )
        }

        override fun onProgress(total: Long, current: Long) {
            updateSpeed(taskId, entity, total, current, progressMap, callback)
        }
    }

    /**
     * Callback for one block of a split file. Each block's completion re-reads all block rows of
     * the URL. Only a call that finds every block ended either merges them or records the file as
     * failed, and then checks the group.
     */
    class BlockTaskCallback(
        private val entity: DownloadEntity,
        private val info: DownloadInfo,
        private val progressMap: ConcurrentHashMap<String, Double>,
        private val blockProgressMap: ConcurrentHashMap<Int, Double>,
        private val taskId: String,
        private val callback: DownloadCallback,
        private val failList: CopyOnWriteArrayList<DownloadInfo>,
        private val entityStatus: ConcurrentHashMap<String, Int>,
        private val successList: CopyOnWriteArrayList<DownloadInfo>,
        private val group: MultiDownloadEntity,
    ) : DownloadTask2.TaskCallback {

        override fun onSplit(info: DownloadInfo) {
            // Block tasks are not split again; the call is only logged.
            Log.d(
                "DownloadManager",
                "===> 已经是分片文件了，仍然回调了分片逻辑，url=${info.url};fileName=${info.fileName}"
            )
        }

        override fun onComplete(subInfo: DownloadInfo, downloadEntity: DownloadEntity) {
            removeTask(taskId, subInfo)

            if (!downloadEntity.isSuccess) {
                // Marks this block failed in the database so the scan below counts it as ended.
                DownloadManager.getDatabase()?.updateStatus(
                    subInfo.url,
                    subInfo.path,
                    subInfo.fileName,
                    2
                )
                Log.i(
                    "DownloadManager",
                    "block file - ${subInfo.fileName}download fail."
                )
            }
            //collect and merge these blocks files.
            val blockDataList =
                DownloadManager.getDatabase()?.queryBlocks(subInfo.url, BLOCK_SIZE)
            // With no block rows, or no database before init, the call returns and the file's
            // status stays 0.
            if (blockDataList.isNullOrEmpty()) {
                Log.i(
                    "DownloadManager",
                    "blockDataList is null or empty."
                )
                return
            }
            //合并文件
            var pass = true
            var failed = false
            // Only rows no longer than BLOCK_SIZE count. pass stays true only if each is 1 or 2,
            // and failed becomes true if any is 2: statuses 1,1,0 stop below, while 1,2,1 take the
            // failure branch.
            blockDataList.forEach { subFile ->
                if (subFile.length <= BLOCK_SIZE) {
                    pass = pass && (subFile.status == 1 ||
                            subFile.status == 2)
                    failed = failed || subFile.status == 2
                }
            }
            if (!pass) {
                // A block is still running; a later block completion that sees all blocks ended
                // does the work.
                return
            }
            if (failed) {
                // Same rule as the whole-file path: per-file failure is reported only on the last
                // attempt.
                if ((statusMap[taskId] ?: 0) <= 0) {
                    callback.singleFail(
                        taskId, downloadEntity,
                        DownloadError(message = downloadEntity.error?.message, cause = downloadEntity.error)
                    )
                }
                failList.add(subInfo)
                entityStatus[downloadEntity.taskId] = 2
                Log.i(
                    "DownloadManager",
                    "file - ${subInfo.fileName}" + "download fail."
                )
            } else {
                // Every block row goes to the merge. On success the whole file's row becomes 1, so
                // a later attempt counts the file as done if it exists.
                val mergeResult = MergeHelper.merge(blockDataList, downloadEntity)
                if (mergeResult) {
                    DownloadManager.getDatabase()?.updateStatus(
                        downloadEntity.url,
                        downloadEntity.filePath,
                        downloadEntity.fileName,
                        1
                    )
                    callback.singleSuccess(taskId, downloadEntity)
                    // The success list gets a record for the whole file, not for the block.
                    successList.add(
                        DownloadInfo(
                            0,
                            downloadEntity.url,
                            downloadEntity.filePath,
                            downloadEntity.fileName
                        )
                    )
                } else {
                    if ((statusMap[taskId] ?: 0) <= 0) {
                        callback.singleFail(
                            taskId, downloadEntity,
                            DownloadError(message = "merge file error.")
                        )
                    }
                    failList.add(
                        DownloadInfo(
                            0,
                            downloadEntity.url,
                            downloadEntity.filePath,
                            downloadEntity.fileName
                        )
                    )
                }
                // Set to 1 after either merge outcome; a failed merge still counts through
                // failList when the group result is decided.
                entityStatus[downloadEntity.taskId] = 1
                Log.d(
                    "DownloadManager",
                    "file - ${subInfo.fileName}download success."
                )
            }

            // Passes group.tasks, the group's full list, as the list a retry starts with.
            checkGroupResult(
                entityStatus, failList, callback, group, successList, group.tasks
            )
        }

        override fun onProgress(total: Long, current: Long) {
            val speed = SpeedCalculator.blockSpeedOf(
                this.entity, info, total, current,
                progressMap, blockProgressMap
            )
            if (speed != 0.0) {
                // Rounded half-up to two places, e.g. 37.456 becomes 37.46; only a value above the
                // group's last is stored and reported.
                val result = BigDecimal(speed).setScale(
                    2, BigDecimal.ROUND_HALF_UP
                ).toDouble()
                if (result > (DownloadManager.progressMap[taskId] ?: 0.0)) {
                    DownloadManager.progressMap[taskId] = result
                    callback.globalProcess(taskId, result)
                }
            }
        }
    }

    class TaskFactory {
        fun createTask(
            entity: DownloadEntity, info: DownloadInfo, callback: DownloadTask2.TaskCallback
        ): DownloadTask2 {
            // startGroup and splitTask both build tasks through this method.
            return DownloadTask2(entity, info, callback)
        }
    }

    /**
     * Removes the first task in the group with the same path and file name. Block names differ by
     * index, so each block task is removed on its own. Nothing happens if the group entry is gone
     * or nothing matches.
     */
    private fun removeTask(taskId: String, info: DownloadInfo) {
        taskMap[taskId]?.let { tasks ->
            val index = tasks.indexOfFirst {
                it.info.path == info.path && it.info.fileName == info.fileName
            }
            if (index != -1) {
                tasks.removeAt(index)
            }
        }
    }

    /**
     * Runs when a whole-file task reports onSplit. It creates the block rows and submits one task
     * per block, all sharing one block progress map and this attempt's lists.
     */
    private fun splitTask(
        group: MultiDownloadEntity,
        entity: DownloadEntity,
        info: DownloadInfo,
        progressMap: ConcurrentHashMap<String, Double>,
        callback: DownloadCallback,
        successList: CopyOnWriteArrayList<DownloadInfo>,
        failList: CopyOnWriteArrayList<DownloadInfo>,
        entityStatus: ConcurrentHashMap<String, Int>
    ) {

        val taskId = group.taskId

        val subTasks = ConcurrentHashMap<Int, Double>()
        val dataList = startSplitDownload(info, subTasks)
        // Can be null if the group entry was removed in the meantime; the block tasks then still
        // run but are not listed in taskMap.
        val tasks = taskMap[taskId]

        dataList.forEach { subInfo ->
            val childCallback =
                BlockTaskCallback(
                    entity,
                    subInfo,
                    progressMap,
                    subTasks,
                    taskId,
                    callback,
                    failList,
                    entityStatus,
                    successList,
                    group
                )
            val task = taskFactory.createTask(
                entity,
                subInfo, childCallback
            ).apply {
                setSplit(true)
            }
            tasks?.add(task)
            ThreadPoolHolder.get().execute(task)
        }
    }

    /**
     * Splits [info] into blocks of [BLOCK_SIZE], stores them and gives each block a progress slot.
     * @param info
     * @param subTasks
     */
    private fun startSplitDownload(
        info: DownloadInfo,
        subTasks: ConcurrentHashMap<Int, Double>,
    ): List<DownloadInfo> {

        val result = ArrayList<DownloadInfo>()
        val fileSize = info.length
        // Always one more than the count of whole blocks: 2,500,000,000 bytes gives 2 + 1 = 3
        // blocks, and exactly 1,048,576,000 bytes gives 2.
        val blocks = (fileSize / BLOCK_SIZE + 1).toInt()
        repeat(blocks) { index ->
            val subFileName = "${info.fileName}$index"
            val (start, end) = BlockRangeCalculator.calculate(
                fileSize = fileSize,
                blockIndex = index,
                totalBlocks = blocks,
                blockSize = BLOCK_SIZE
            )
            // Block 0 gets end minus start, and every later block gets end minus start plus one.
            val actualSize = if (index == 0) {
                end - start
            } else {
                end - start + 1
            }
            result.add(
                DownloadInfo(
                    0,
                    info.url,
                    info.path,
                    subFileName,
                    actualSize,
                    start,
                    end,
                    blockCount = blocks,
                    blockIndex = index
                )
            )
            // Each block's progress slot starts at 0.0.
            subTasks[index] = 0.0
        }
        // All block rows are stored in one insert before any block task starts, so each
        // BlockTaskCallback can query its siblings.
        DownloadManager.getDatabase()?.insertInfos(result)
        return result
    }

    /**
     * Rounds the value from SpeedCalculator and reports it as group progress. Zero values are
     * skipped, and only values above the group's last are reported.
     */
    private fun updateSpeed(
        taskId: String, entity: DownloadEntity, total: Long, current: Long,
        entityProgress: ConcurrentHashMap<String, Double>, callback: DownloadCallback
    ) {
        val speed = SpeedCalculator.speedOf(
            entity, total, current, entityProgress
        )
        if (speed != 0.0) {
            val result = BigDecimal(speed).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            if (result > (progressMap[taskId] ?: 0.0)) {
                progressMap[taskId] = result
                callback.globalProcess(taskId, result)
            }
        }
    }

    /**
     * Ends an attempt once no file is pending. Retries start at 3 and each failed attempt lowers
     * them by one, so up to four attempts run before globalFail.
     */
    private fun checkGroupResult(
        entityStatus: ConcurrentHashMap<String, Int>,
        failList: CopyOnWriteArrayList<DownloadInfo>,
        callback: DownloadCallback,
        multiDownloadEntity: MultiDownloadEntity,
        successList: CopyOnWriteArrayList<DownloadInfo>,
        tasks: List<DownloadEntity>
    ) {
        // Folding an empty map yields true.
        if (entityStatus.values.fold(true) {
                success, value ->
                success && value != 0
            }) {
            val taskId = multiDownloadEntity.taskId
            // Only the first call that sees this attempt finished handles its result.
            synchronized(groupStatusMap) {
                // Only the first caller that sees this attempt's map finished goes on; removing
                // the map makes later callers, and callbacks from older attempts, return.
                if (groupStatusMap[taskId] !== entityStatus) return
                groupStatusMap.remove(taskId)
            }
            taskMap.remove(taskId)
            // Progress resets so the next attempt can report from zero.
            progressMap[taskId] = 0.0
            var status = statusMap[taskId] ?: 0
            if (failList.size == 0) {
                callback.globalSuccess(taskId, successList)
            } else {
                if (status <= 0) {
                    // A plain Exception is passed; the failed files are listed in failList.
                    callback.globalFail(
                        taskId, Exception(), successList,
                        failList
                    )
                } else {
                    status -= 1
                    statusMap[taskId] = status
                    Log.i("DownloadManager", "group $taskId 重试了一次")
                    // Runs on the calling thread; files already complete on disk are counted done
                    // without a new task.
                    startGroup(
                        multiDownloadEntity, tasks,
                        callback
                    )
                }
            }
        }
    }

    private fun updateThreadPool(group: MultiDownloadEntity) {
        // Null or values outside 1..5 give 5, so 3 sets the pool to 3 and 8 sets it to 5.
        val threadCount: Int = if (group.maxConcurrency == null || group.maxConcurrency!! <= 0
            || group.maxConcurrency!! > 5
        ) 5 else group.maxConcurrency ?: 5
        // Raising the core size above the current maximum throws, so a higher count lifts the maximum first.
        if (threadCount > ThreadPoolHolder.get().maximumPoolSize) ThreadPoolHolder.get().maximumPoolSize = threadCount
        // Core is set before max so that lowering works: a maximum below the current core size
        // would throw.
        ThreadPoolHolder.get().corePoolSize = threadCount
        ThreadPoolHolder.get().maximumPoolSize = threadCount
    }

    @JvmStatic
    fun getHttpClient(): OkHttpClient {
        // Without init, a new client is built on each call, is not stored, and has no call
        // timeout.
        return httpClient ?: OkHttpClient.Builder().retryOnConnectionFailure(true)
            .protocols(listOf(Protocol.HTTP_1_1))
            .readTimeout(120, TimeUnit.SECONDS).connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS).build()
    }

    /**
     * Drops files already downloading, sets three retries, then starts the first attempt.
     */
    private fun startGroupTask(
        multiDownloadEntity: MultiDownloadEntity, callback: DownloadCallback
    ) {
        val tasks = filterRunning(multiDownloadEntity.tasks)
        // Must precede startGroup, which checks for 3 to send onStart.
        statusMap[multiDownloadEntity.taskId] = 3
        startGroup(multiDownloadEntity, tasks, callback)
    }

    private fun filterRunning(tasks: List<DownloadEntity>): MutableList<DownloadEntity> {
        val downloadList = tasks.toMutableList()
        // With no group running, the list comes back unchanged.
        if (taskMap.size == 0) return downloadList
        val downloadingList = HashSet<String?>()
        taskMap.values.forEach { downloadTasks ->
            downloadTasks.forEach { task ->
                downloadingList.add(task.info.url)
            }
        }
        val taskIterator = downloadList.iterator()
        while (taskIterator.hasNext()) {
            val task = taskIterator.next()
            // A file is dropped if any running task in any group has its URL, block tasks
            // included.
            if (downloadingList.contains(task.url)) {
                taskIterator.remove()
                Log.i("DownloadManager", "resource is downloading,url = ${task.url}")
            }
        }
        return downloadList
    }

    /**
     * Cancels every task in every group, then forgets all groups.
     */
    private fun cancelAllTasks() {
        taskMap.values.forEach { tasks ->
            tasks.forEach { task ->
                task.cancel()
            }
        }
        taskMap.clear()
    }

    private fun cancelAndRemove(taskId: String) {
        // Cancels the group's tasks, then drops its entry.
        cancelTaskDownloads(taskId)
        taskMap.remove(taskId)
    }

    @JvmStatic
    fun getDatabase(): DownloadDatabase? {
        // Returns null before init; otherwise asks the factory on every call.
        return appContext?.let { DownloadDatabase.DownloadDatabaseFactory.create(it) }
    }

    @JvmStatic
    fun getBlockSize() = BLOCK_SIZE

    fun init(context: Context) {
        // Only the application context is kept, so an Activity passed in is not held.
        appContext = context.applicationContext
        // HTTP/1.1 only, with a two-minute limit per call.
        httpClient = OkHttpClient.Builder().retryOnConnectionFailure(true)
            .protocols(listOf(Protocol.HTTP_1_1))
            .callTimeout(2, TimeUnit.MINUTES).writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS).connectTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun getChunkBufferSize() = CHUNK_SIZE

    /**
     * Cancels a group's tasks but leaves its entry in taskMap.
     */
    fun cancelTaskDownloads(taskId: String) {
        val threadItemList = taskMap[taskId]
        if (threadItemList.isNullOrEmpty()) {
            return
        }
        threadItemList.forEach { task ->
            task.cancel()
        }
    }

    fun cancelAll() {
        // Runs on the background executor, so the call returns before any task is cancelled.
        ThreadPoolHolder.getBg().execute {
            cancelAllTasks()
        }
    }

    fun cancelTask(taskId: String) {
        // Runs on the background executor, so the call returns before any task is cancelled.
        ThreadPoolHolder.getBg().execute {
            cancelAndRemove(taskId)
        }
    }

    fun startMultiDownload(
        multiDownloadEntity: MultiDownloadEntity,
        callback: DownloadCallback
    ) {
        // The filtering and the first attempt run on the background executor, so this returns at
        // once.
        ThreadPoolHolder.getBg().execute {
            startGroupTask(multiDownloadEntity, callback)
        }
    }

}
