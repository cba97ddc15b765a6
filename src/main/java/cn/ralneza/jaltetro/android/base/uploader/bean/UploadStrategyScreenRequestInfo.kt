/*
 * Builds the same strategy request as UploadStrategyRequestInfo but also carries screenshot
 * details. The factory fills all three fields from UploadInfo and puts a dot before the extension.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

class UploadStrategyScreenRequestInfo(
    val ext: String,
    val contentType: String,
    var screenshot: ScreenshotFileInfo? = null,
) {
    companion object {

        fun generateUploadStrategyRequestInfo(uploadInfo: UploadInfo): UploadStrategyScreenRequestInfo {
            return UploadStrategyScreenRequestInfo(
                convertExt2StrategyExt(uploadInfo.ext),
                uploadInfo.mimeContentType,
                uploadInfo.screenshotFileInfo,
            )
        }

        private fun convertExt2StrategyExt(ext: String): String {
            // For example, "mp4" becomes ".mp4".
            return ".$ext"
        }
    }
}
