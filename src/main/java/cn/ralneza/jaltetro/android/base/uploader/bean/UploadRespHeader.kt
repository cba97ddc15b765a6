package cn.ralneza.jaltetro.android.base.uploader.bean

/**
 * 上传成功的响应头.
 */
data class UploadRespHeader(
    val crc64ecma: String?
)
