/*
 * Mutable record of one file to upload; its checksums, key prefix and screenshot metadata are
 * optional and may stay null.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

import java.io.File

data class UploadInfo(
    var file: File,
    var mimeContentType: String,
    var crc64: String?,
    var md5Encoded: String?,
    var strategyUrl: String,
    var ext: String,
    var fileKeyPrefix:String?=null,
    var screenshotFileInfo:ScreenshotFileInfo? = null
) {
}
