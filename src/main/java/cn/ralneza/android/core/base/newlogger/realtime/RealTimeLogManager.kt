/*
 * Keeps a separate xlog instance per process for real-time error and fatal entries, and packages
 * what it writes for upload. init resolves the log and cache directories, purges expired files and
 * then opens the instance. Until that succeeds, the log calls do nothing. For an upload, the
 * caller gets a zip from getUploadRealTimeXLogZipFile, which flushes, renames .xlog files to
 * timestamped .jojolog files, trims them to the newest ones and zips them. The caller then reports
 * the outcome through handleUploadSuccess or handleUploadFailure. All state lives in this object's
 * fields.
 */
package cn.ralneza.android.core.base.newlogger.realtime

import cn.ralneza.android.core.base.newlogger.utils.LogFileUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ZipUtils
import com.tencent.mars.xlog.Log
import process.ProcessUtils
import java.io.File

object RealTimeLogManager {

    private const val TAG = "RealTimeLogManager"
    private const val ENABLE_DEBUG_LOG = true

    private const val XLOG_SUFFIX = ".xlog"
    private const val ZIP_SUFFIX = ".zip"
    private const val JOJO_LOG_SUFFIX = ".jojolog"

    /**
     * 最大保留的实时日志文件数量（.jojolog 文件）
     * 超过此数量的旧文件将自动删除
     */
    private const val MAX_KEEP_FILES = 30

    /**
     * Shared by the log directory name, the xlog name prefix and zip file names, so the three line
     * up for each process.
     */
    private const val REALTIME_XLOG_PREFIX = "realtime_xlog"

    /**
     * Null before init or after a failed open; every logging and flush call uses a safe call, so
     * entries are then dropped silently.
     */
    private var realtimeXLog: Log.LogInstance? = null

    /**
     * Both paths are set only by init; every file operation here resolves against
     * realtimeXLogPath.
     */
    private var realtimeXLogPath = ""
    private var realtimeXLogCachePath = ""

    /**
     * Cache for getSimpleProcessName; it stays empty until the first lookup.
     */
    private var processName = ""

    /**
     * The expiry rule lives in LogFileUtils; any failure is only logged so init still goes on to
     * open the xlog instance.
     */
    private fun cleanExpiredFilesOnInit() {
        try {
            val logDir = File(realtimeXLogPath)
            if (logDir.exists() && logDir.isDirectory) {
                logProcess("初始化时开始清理过期日志文件，目录: $realtimeXLogPath")
                LogFileUtils.deleteExpiredFilesInDir(logDir)
                logProcess("初始化时过期日志文件清理完成")
            }
        } catch (e: Throwable) {
            logProcessError("初始化时清理过期文件失败: $e")
        }
    }

    /**
     * Returns null for an empty list, on a failed zip (after removing the partial file) or on any
     * exception. A timestamp of 1000 yields realtime_xlog_1000.zip in the log directory, which the
     * .jojolog filters never pick up.
     */
    private fun compressFiles(files: List<File>): File? {
        if (files.isEmpty()) {
            return null
        }
        try {
            val logDir = File(realtimeXLogPath)
            val timestamp = System.currentTimeMillis()
            val zipFile = File(logDir, "${REALTIME_XLOG_PREFIX}_$timestamp${ZIP_SUFFIX}")
            if (!zipFile.exists()) {
                zipFile.createNewFile()
            }
            val success = ZipUtils.zipFiles(files, zipFile)
            if (success) {
                logProcess("压缩文件成功: ${zipFile.path}, 包含文件数: ${files.size}")
                return zipFile
            } else {
                logProcessError("压缩文件失败")
                if (zipFile.exists()) {
                    FileUtils.delete(zipFile)
                }
                return null
            }
        } catch (e: Throwable) {
            logProcessError("压缩文件异常: $e")
            return null
        }
    }

    /**
     * Deletes every .jojolog file currently in the directory; a missing directory or a null
     * listing makes this a no-op.
     */
    private fun deleteUploadedJoJoLogFiles() {
        val logDir = File(realtimeXLogPath)
        if (logDir.exists() && logDir.isDirectory) {
            val files = logDir.listFiles { _, name ->
                name.endsWith(JOJO_LOG_SUFFIX)
            } ?: return

            for (file in files) {
                val deleted = FileUtils.delete(file)
                if (deleted) {
                    logProcess("删除已上传的实时日志文件成功: ${file.name}")
                } else {
                    logProcessError("删除已上传的实时日志文件失败: ${file.name}")
                }
            }
        }
    }

    /**
     * Sorts .jojolog files newest first by lastModified and keeps MAX_KEEP_FILES. With 35 files,
     * the 5 oldest are deleted and 30 are returned. A file whose deletion fails is still left out
     * of the result.
     */
    private fun filterAndCleanFiles(): List<File> {
        val logDir = File(realtimeXLogPath)
        if (!logDir.exists() || !logDir.isDirectory) {
            return emptyList()
        }

        val files = logDir.listFiles { _, name ->
            name.endsWith(JOJO_LOG_SUFFIX)
        }?.toList() ?: emptyList()

        if (files.isEmpty()) {
            return emptyList()
        }

        val sortedFiles = files.sortedByDescending { it.lastModified() }

        val keepFiles = sortedFiles.take(MAX_KEEP_FILES)
        val deleteFiles = sortedFiles.drop(MAX_KEEP_FILES)

        for (file in deleteFiles) {
            val legacyDeleted = FileUtils.delete(file)
            if (legacyDeleted) {
                logProcess("删除数量超限文件成功: ${file.path}")
            } else {
                logProcessError("删除数量超限文件失败: ${file.path}")
            }
        }

        if (deleteFiles.isNotEmpty()) {
            logProcess("数量限制清理完成，保留文件数: ${keepFiles.size}，删除数量超限文件数: ${deleteFiles.size}")
        }

        return keepFiles
    }

    /**
     * With no path given, the app cache directory is used, giving "<cacheDir>/realtime_xlog".
     */
    private fun getRealTimeXLogCachePath(path: String? = null): String {
        val cacheDir = path ?: Utils.getApp().cacheDir?.path
        return "$cacheDir/realtime_xlog"
    }

    /**
     * For path "/d" and a simple process name "p", this returns "/d/realtime_xlog_p", so each
     * process writes to its own directory.
     */
    private fun getRealTimeXLogPath(path: String? = null): String {
        val processNameStr = getSimpleProcessName()
        val externalFilesDir = path ?: Utils.getApp().getExternalFilesDir("")?.path
        return "$externalFilesDir/${REALTIME_XLOG_PREFIX}_$processNameStr"
    }

    /**
     * Computes the name once and caches it; an empty result is not cached, so the lookup repeats
     * on the next call.
     */
    private fun getSimpleProcessName(): String {
        if (processName.isNotEmpty()) {
            return processName
        }
        val currentProcessName = ProcessUtils.getCurrentProcessName()
        processName = LogFileUtils.getSimpleProcessName(currentProcessName)
        return processName
    }

    /**
     * The paths must be set first because both the cleanup and initRealTimeXLog read them. Errors
     * are swallowed, so callers should check enableUseRealTimeXLog.
     */
    fun init(path: String? = null, cachePath: String? = null) {
        try {
            realtimeXLogPath = getRealTimeXLogPath(path)
            realtimeXLogCachePath = getRealTimeXLogCachePath(cachePath)
            
            // 初始化时先清理过期文件，然后再初始化 xlog 实例
            cleanExpiredFilesOnInit()
            initRealTimeXLog()
            logProcess("RealTimeLogManager 初始化完成，日志路径: $realtimeXLogPath，缓存路径: $realtimeXLogCachePath")
        } catch (e: Throwable) {
            logProcessError("RealTimeLogManager 初始化异常：$e")
        }
    }

    /**
     * The instance name matches the directory suffix. Console output is turned off so entries go
     * only to files; on failure the field is reset to null.
     */
    private fun initRealTimeXLog() {
        try {
            val processNameStr = getSimpleProcessName()
            val name = "${REALTIME_XLOG_PREFIX}_$processNameStr"
            realtimeXLog = Log.openLogInstance(
                0x1, 0x0, realtimeXLogCachePath, realtimeXLogPath, name, 0x0
            )
            realtimeXLog?.setConsoleLogOpen(false)
            logProcess("实时日志 xlog 实例初始化成功")
        } catch (e: Throwable) {
            realtimeXLog = null
            logProcessError("初始化实时日志 xlog 实例失败: $e")
        }
    }

    /**
     * Writes to logcat with the process name in brackets; the first call may trigger the
     * process-name lookup.
     */
    private fun logProcess(msg: String) {
        android.util.Log.d(TAG, "[${getSimpleProcessName()}] $msg")
    }

    private fun logProcessError(msg: String) {
        android.util.Log.e(TAG, "[${getSimpleProcessName()}] $msg")
    }

    /**
     * All .xlog files found in one call share a single timestamp, so "a.xlog" at 1000 becomes
     * "a_1000.jojolog". A failed rename is logged and the file stays as .xlog.
     */
    private fun renameXLogFiles() {
        val logDir = File(realtimeXLogPath)
        if (!logDir.exists() || !logDir.isDirectory) {
            logProcessError("实时日志目录不存在: $realtimeXLogPath")
            return
        }

        val xlogFiles = logDir.listFiles()?.filter {
            it.name.endsWith(XLOG_SUFFIX)
        } ?: emptyList()

        if (xlogFiles.isEmpty()) {
            logProcess("实时日志目录下没有 xlog 文件")
            return
        }

        val timestamp = System.currentTimeMillis()

        for (xlogFile in xlogFiles) {
            val newFileName = "${xlogFile.name.removeSuffix(XLOG_SUFFIX)}_${timestamp}.jojolog"
            val renamed = FileUtils.rename(xlogFile, newFileName)
            if (renamed) {
                logProcess("重命名文件成功: ${xlogFile.path} -> $newFileName")
            } else {
                logProcessError("重命名文件失败: ${xlogFile.path}")
            }
        }
    }

    /**
     * True only when init opened the xlog instance.
     */
    fun enableUseRealTimeXLog(): Boolean {
        return realtimeXLog != null
    }

    /**
     * Flushes synchronously, so buffered entries are on disk before files are renamed or zipped.
     */
    fun flushRealTimeLog() {
        try {
            realtimeXLog?.appenderFlushSync()
        } catch (e: Throwable) {
            logProcessError("刷新实时日志缓存失败: $e")
        }
    }

    /**
     * The order matters: flush, then rename, then trim to the limit, then zip. Returns null when
     * nothing is left to zip or on any error. The .jojolog files stay until handleUploadSuccess.
     */
    fun getUploadRealTimeXLogZipFile(): File? {
        try {
            logProcess("开始处理实时日志文件")
            flushRealTimeLog()
            renameXLogFiles()
            val zipFile = compressFiles(filterAndCleanFiles())
            if (zipFile != null) {
                logProcess("实时日志文件处理完成，生成压缩包: ${zipFile.name}")
            } else {
                logProcess("实时日志文件处理完成，但未生成新的压缩包，暂无新日志")
            }
            return zipFile
        } catch (e: Throwable) {
            logProcessError("处理实时日志文件失败: $e")
            return null
        }
    }

    /**
     * Deletes only the zip; the .jojolog files remain, so the next getUploadRealTimeXLogZipFile
     * call zips them again along with newer ones.
     */
    fun handleUploadFailure(zipFile: File, errorMessage: String?) {
        try {
            logProcessError("实时日志上传失败: $errorMessage, 文件路径: ${zipFile.path}")
            val deleted = FileUtils.delete(zipFile)
            if (deleted) {
                logProcess("删除上传失败的压缩包成功: ${zipFile.path}")
            } else {
                logProcessError("删除上传失败的压缩包失败:${zipFile.path}")
            }
        } catch (e: Throwable) {
            logProcessError("处理上传失败后的清理工作失败: $e")
        }
    }

    /**
     * Deletes the zip and then every .jojolog file in the directory.
     */
    fun handleUploadSuccess(zipFile: File) {
        try {
            logProcess("实时日志上传成功: ${zipFile.path}")
            val deleted = FileUtils.delete(zipFile)
            if (deleted) {
                logProcess("删除上传成功的压缩包成功: ${zipFile.path}")
            } else {
                logProcessError("删除上传成功的压缩包失败: ${zipFile.path}")
            }
            deleteUploadedJoJoLogFiles()
        } catch (e: Throwable) {
            logProcessError("处理上传成功后的清理工作失败: $e")
        }
    }

    /**
     * The "%s" format passes the message as an argument, so percent signs in it are not read as
     * format specifiers.
     */
    fun logRealTimeE(tag: String, log: String) {
        try {
            realtimeXLog?.e(tag, "%s", log)
        } catch (e: Throwable) {
            logProcessError("记录实时错误日志失败: $e")
        }
    }

    /**
     * Same as logRealTimeE but at fatal level; it is a no-op when the instance is null.
     */
    fun logRealTimeF(tag: String, log: String) {
        try {
            realtimeXLog?.f(tag, "%s", log)
        } catch (e: Throwable) {
            logProcessError("记录实时致命日志失败: $e")
        }
    }
}
