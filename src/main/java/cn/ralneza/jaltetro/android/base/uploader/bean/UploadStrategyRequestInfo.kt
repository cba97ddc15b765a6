/*
 * Builds the request body for the upload strategy call from an UploadInfo. The companion factory
 * copies the MIME content type unchanged and puts a dot before the file extension.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

/**
 * 上传策略接口请求.
 */
class UploadStrategyRequestInfo(
    val ext: String, // 上传文件扩展
    val contentType: String, // 上传文件类型
) {

    data class ObjectChecksum(
        val crc64: String?,
        val md5Encoded: String?,
    )

    companion object {

        // 转换上传信息
        fun generateUploadStrategyRequestInfo(uploadInfo: UploadInfo): UploadStrategyRequestInfo {
            return UploadStrategyRequestInfo(
                convertExt2StrategyExt(uploadInfo.ext),
                uploadInfo.mimeContentType
            )
        }

        private fun convertExt2StrategyExt(ext: String): String {
            // A dot is always added in front, so "png" becomes ".png".
            return ".$ext"
        }
    }

}
