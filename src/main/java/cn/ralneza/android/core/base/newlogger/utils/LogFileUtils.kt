/*
 * Moves, renames, zips and deletes log files across several upload directories, and appends
 * real-time JSON lines. Raw .xlog files are moved into an uploading folder, renamed to .jojolog
 * and zipped; the zip can then be moved to a finished folder. Share bundles wrap the finished zips
 * into one outer zip. Folders are read through LogManager paths, while new files are placed in
 * FileConstants directories. All work is synchronous file I/O, and many failures are logged or
 * printed rather than thrown.
 */
package cn.ralneza.android.core.base.newlogger.utils

import android.util.Log
import cn.ralneza.android.core.base.newlogger.api.LogManager
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import java.io.File
import java.io.FileWriter
import java.io.IOException
import process.ProcessUtils

/**
 * ------------------------------------------------------
 * LogFileUtils
 * @desc: 日志文件处理工具类
 * ------------------------------------------------------
 */
internal object LogFileUtils {
    private const val TAG = "LogFileUtils"
    const val X_LOG_SUFFIX = ".xlog"
    const val JOJO_LOG_SUFFIX = ".jojolog"

    /**
     * Returns false for files that no longer exist, so entries removed between listing and
     * checking are skipped; the match is by name suffix only.
     */
    private fun isXlogFile(file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        val name = file.name
        return name.endsWith(X_LOG_SUFFIX)
    }

    private fun isJsonFile(file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        val name = file.name
        return name.endsWith(".json")
    }

    /**
     * 获取可以上传的实时日志json格式文件
     */
    fun getJsonFiles(): List<File>? {
        // 判断是否存在
        val file = File(LogManager.realTimeUploadPath)
        // Null, not an empty list, signals a missing real-time directory or a plain file at that
        // path, so callers can tell it apart from a directory with no JSON files.
        if (!(file.exists() && file.isDirectory)) {
            return null
        }
        val result = mutableListOf<File>()
        // If listFiles fails and returns null, the result falls through as an empty list.
        file.listFiles()?.forEach {
            if (isJsonFile(it)) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * 将需要上传的 .xlog 文件移动到 upload/uploading 目录下
     */
    fun moveXLogToUploadDir() {
        try {
            val uploadDir = FileConstants.uploadIngDir
            // Only the top level of the log directory is scanned, and each match gets an "upload_"
            // prefix: main.xlog becomes upload_main.xlog.
            val xlogs = File(LogManager.logPath).listFiles()
            xlogs?.forEach {
                if (it.name.endsWith(X_LOG_SUFFIX)) {
                    FileUtils.move(it, File(uploadDir, "upload_${it.name}"))
                }
            }
        } catch (e: Exception) {
            // An exception stops the remaining moves; files already moved stay where they are.
            e.printStackTrace()
        }
    }

    /**
     * 压缩上传日志文件到 upload/uploadfinished 目录并返回该 .zip文件
     */
    fun zipUploadFiles(): File? {
        // A zip is returned only when ZipUtils reports success. A missing or empty uploading dir,
        // a false zip result or any exception all give null.
        try {
            val uploadingDir = File(LogManager.uploadIngPath)
            if (!uploadingDir.exists() || !uploadingDir.isDirectory) {
                Log.d(TAG, "./xlog/upload/uploading dir not exist")
                return null
            }
            val uploadingFiles = uploadingDir.listFiles()
            if (uploadingFiles.isNullOrEmpty()) {
                Log.d(TAG, "./xlog/upload/uploading dir is empty")
                return null
            }
            // The name comes from the current millisecond, and the file is created before any
            // content is written.
            val zipFile = File(FileConstants.uploadIngDir, "${System.currentTimeMillis()}.zip")
            if (!zipFile.exists()) {
                zipFile.createNewFile()
            }
            // Only .xlog names are taken, so .jojolog files left by an earlier run are not zipped
            // again.
            val xLogFiles =
                uploadingFiles.filter {
                    isXlogFile(it)
                }
            val jojoLogFiles = mutableListOf<File>()
            // Each file is renamed before zipping so the archive holds .jojolog names; files whose
            // rename fails are left out.
            xLogFiles.forEach {
                val file = renameFile(it)
                if (file != null) {
                    jojoLogFiles.add(file)
                }
            }
            // On a false result the created zip stays on disk and the method falls through to
            // return null.
            val result = ZipUtils.zipFiles(jojoLogFiles, zipFile) // 将所有文件压缩在一起
            if (result) {
                // 删除已压缩的无用日志
                deleteHasZippedXlogFile()
                return zipFile
            }
        } catch (e: Exception) {
            e.message?.let {
                Log.e(TAG, "zip .xlog failed $it")
            }
        }
        return null
    }

    /**
     * 重命名文件后缀: .xlog -> .jojolog
     */
    private fun renameFile(file: File): File? {
        // String.replace swaps every ".xlog" in the file name, not only the suffix:
        // "main.xlog" -> "main.jojolog".
        val destFileName = file.name.replace(X_LOG_SUFFIX, JOJO_LOG_SUFFIX)
        // The File overload is tried first and the path-string overload second. Either success
        // gives a File with the new name in the same parent; null means both attempts failed.
        if (FileUtils.rename(file, destFileName)) {
            return File(file.parentFile, destFileName)
        } else {
            if (FileUtils.rename(file.absolutePath, destFileName)) {
                return File(file.parentFile, destFileName)
            }
        }
        return null
    }

    /**
     * 删除已压缩的无用日志
     */
    private fun deleteHasZippedXlogFile() {
        // The uploading directory is listed again here rather than reusing the caller's list, so
        // the current names after renaming are checked.
        try {
            val uploadingDir = File(LogManager.uploadIngPath)
            if (!uploadingDir.exists() || !uploadingDir.isDirectory) {
                return
            }
            uploadingDir.listFiles()?.forEach {
                if (isXlogFile(it)) {
                    FileUtils.delete(it) // 删除日志
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A file that does not exist is never treated as a zip, whatever its name.
     */
    fun isZipFile(file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        return file.name.endsWith(".zip")
    }

    /**
     * 获取正在上传中的日志压缩包
     */
    fun getUploadingZipFiles(): List<File>? {
        // Only existence is checked here; if the path is a plain file, listFiles returns null and
        // the result is an empty list.
        val uploadingDir = File(LogManager.uploadIngPath)
        if (!uploadingDir.exists()) {
            return null
        }
        val result = mutableListOf<File>()
        uploadingDir.listFiles()?.forEach { file ->
            if (isZipFile(file)) {
                result.add(file)
            }
        }
        return result
    }

    /**
     * 创建 .zip 文件
     */
    private fun createZipFile(dir: String): File? {
        return try {
            // If a file with the same millisecond name already exists, it is reused rather than
            // treated as an error.
            val shareZipFile = File(dir, "${System.currentTimeMillis()}.zip")
            if (!shareZipFile.exists()) {
                shareZipFile.createNewFile()
            }
            shareZipFile
        } catch (e: Exception) {
            e.message?.let {
                Log.e(TAG, "crreate zip file failed $it")
            }
            null
        }
    }

    /**
     * 将 uploadfinished 下的所有 .zip 文件进一步压缩到新的 .zip 文件,
     * 便于分享出去
     */
    fun getShareZipFiles(): File? {
        try {
            // 确保 .xlog文件都已压缩
            zipXlog2UploadFinish()
            val uploadFinishedDir = File(LogManager.uploadFinishedPath)
            if (uploadFinishedDir.exists() && uploadFinishedDir.isDirectory) {
                // The outer share zip is created only after this listing, so it never includes
                // itself. The list is null if listing fails.
                val zipFiles = uploadFinishedDir.listFiles()?.filter {
                    isZipFile(it)
                }
                val shareZipFile = createZipFile(LogManager.uploadFinishedPath)
                if (shareZipFile != null) {
                    ZipUtils.zipFiles(zipFiles, shareZipFile)
                    return shareZipFile
                }
            }
        } catch (e: Exception) {
            e.message?.let {
                Log.e(TAG, "get share zip files failed $it")
            }
        }
        return null
    }

    private fun zipXlog2UploadFinish() {
        try {
            // The raw .xlog files are zipped straight from the log path without being moved or
            // renamed. A new timestamped zip is created on every call, even when no .xlog files
            // exist.
            val zipFile = File(FileConstants.uploadFinishDir, "${System.currentTimeMillis()}.zip")
            if (!zipFile.exists()) {
                zipFile.createNewFile()
            }
            // NOTE: 考虑这里直接压缩所有原生 .xlog文件，而不是压缩已经过重命名的文件
            val xLogFiles = File(LogManager.logPath).listFiles()?.filter {
                isXlogFile(it)
            }
            ZipUtils.zipFiles(xLogFiles, zipFile)
        } catch (e: Exception) {
            e.message?.let {
                Log.e(TAG, "zip .xlog failed $it")
            }
        }
    }

    /**
     * Applies the age-based cleanup to the uploading, finished and real-time directories; the raw
     * log path is not swept here.
     */
    fun autoDeleteExpiredFiles() {
        deleteFile(File(LogManager.uploadIngPath))
        deleteFile(File(LogManager.uploadFinishedPath))
        deleteFile(File(LogManager.realTimeUploadPath))
    }

    fun deleteExpiredFilesInDir(dir: File) {
        deleteFile(dir)
    }

    /**
     * Only direct child files are checked and subdirectories are skipped. Age is compared in
     * milliseconds with a strict greater-than: with a 3-day limit, a file modified 4 days ago is
     * deleted, while one modified exactly 3 days ago is kept.
     */
    private fun deleteFile(dir: File) {
        try {
            if (!dir.exists() || !dir.isDirectory) {
                return
            }
            val files = dir.listFiles()
            if (files.isNullOrEmpty()) {
                return
            }
            files.forEach {
                if (it.isFile && System.currentTimeMillis() - it.lastModified() > LogManager.maxAliveTime) {
                    // 删除过期文件(文件存储超过一定时间)
                    FileUtils.delete(it)
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "auto delete expired file failed")
        }
    }

    /**
     * Returns the text after the last colon, or "main" when there is none. For example,
     * "com.example.app:push" gives "push", "com.example.app" gives "main", and "a:" gives an empty
     * string.
     */
    fun getSimpleProcessName(pName: String): String {
        var processName: String = pName
        return if (processName.contains(":")) {
            processName = processName.substring(
                processName.lastIndexOf(":", processName.length - 1) + 1
            )
            processName
        } else {
            "main"
        }
    }

    fun getXLogFileName(): String {
        val pName = ProcessUtils.getCurrentProcessName() // 获取进程名
        return getSimpleProcessName(pName)
    }

    @Throws(IOException::class)
    fun save(fileName: String, msg: String): File? {
        // Opens in append mode, creating the file if absent, and adds each message as one line, so
        // repeated calls build a newline-delimited file.
        val destFile = File(FileConstants.uploadRealTimeDir, "$fileName.json")
        var writer: FileWriter? = null
        try {
            writer = FileWriter(destFile, true)
            writer.append(msg)
            writer.append("\n")
            writer.flush()
            return destFile
        } catch (e: Exception) {
            Log.e(TAG, ">> 保存日志文件失败: ${e.message}")
            return null
        } finally {
            writer?.close()
        }
    }

    fun moveToUploadFinishDir(sourceZipFile: File) {
        try {
            if (!sourceZipFile.exists()) {
                return
            }
            // The zip keeps its name in the finished directory; a source that does not exist is
            // ignored without logging.
            FileUtils.move(sourceZipFile, File(FileConstants.uploadFinishDir, sourceZipFile.name))
        } catch (e: Exception) {
            e.message?.let {
                Log.e(TAG, "move .zip to /upload/uploadfinish failed $it")
            }
        }
    }
}
