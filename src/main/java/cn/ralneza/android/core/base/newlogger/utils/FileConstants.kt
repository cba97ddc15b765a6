/*
 * Each property rebuilds its File from the current LogManager path on every read and makes the
 * directory if it is absent, so callers get a directory without creating it first.
 */
package cn.ralneza.android.core.base.newlogger.utils

import cn.ralneza.android.core.base.newlogger.api.LogManager
import com.blankj.utilcode.util.FileUtils
import java.io.File

/** The log directories under LogManager's paths, created on first use. */
internal object FileConstants {
    val uploadIngDir: File get() = dir(LogManager.uploadIngPath)
    val uploadFinishDir: File get() = dir(LogManager.uploadFinishedPath)
    val uploadRealTimeDir: File get() = dir(LogManager.realTimeUploadPath)

    private fun dir(path: String): File = File(path).also { FileUtils.createOrExistsDir(it) }
}
