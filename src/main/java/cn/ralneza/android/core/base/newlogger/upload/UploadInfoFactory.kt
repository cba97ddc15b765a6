/*
 * Builds the UploadInfo for a log file, with defaults for the extension, MIME type and upload
 * policy URL, and attaches CRC64 and MD5 checksums when they can be computed.
 */
package cn.ralneza.android.core.base.newlogger.upload

import android.util.Log

import cn.ralneza.android.core.base.util.ktx.getCrc64UnsignedString
import cn.ralneza.android.core.base.util.ktx.getMd5HexString
import cn.ralneza.android.core.base.util.ktx.getMimeType
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadInfo

import com.blankj.utilcode.util.FileUtils
import com.jaltetro.lib.environment.EnvHost

import java.io.File

internal object UploadInfoFactory {

    private const val EXT_LOG = "xlog"
    private const val CONTENT_TYPE_LOG = "text/*"
    /**
     * This is a getter, so the host is resolved through EnvHost on every access rather than once.
     */
    private val SPACE_KEY_LOG get() = EnvHost.host("https://upload.example") + "/api/ds/upload-policies/client-log"

    @Throws(GenerateUploadInfoException::class)
    fun generateLogUploadInfo(
        file: File,
        strategyUrl: String? = null
    ): UploadInfo {

        // 扩展名
        val ext = FileUtils.getFileExtension(file).let {
            // A file with no extension gets "xlog"; e.g. "log_1" uploads with extension xlog.
            if (it.isNullOrEmpty()) {
                EXT_LOG
            } else {
                it
            }
        }

        // 附件类型
        val contentType = file.getMimeType().let {
            if (it.isNullOrEmpty()) {
                CONTENT_TYPE_LOG
            } else {
                it
            }
        }

        // 计算crc64
        val crc64 = try {
            // A checksum failure is logged and yields null instead of stopping the upload. This
            // step also catches Errors, while the MD5 step catches only Exceptions.
            file.getCrc64UnsignedString()
        } catch (e: Throwable) {
            Log.e("UploadInfoFactory", "获取crc64Unsigned 失败 ${e.message}")
            null
        }

        val md5 = try {
            file.getMd5HexString()
        } catch (e: Exception) {
            Log.e("UploadInfoFactory", "获取md5HexString 失败 ${e.message}")
            null
        }
        // A null strategyUrl falls back to the default policy endpoint.
        return UploadInfo(
            file,
            contentType,
            crc64,
            md5,
            strategyUrl ?: SPACE_KEY_LOG,
            ext
        )
    }
}
