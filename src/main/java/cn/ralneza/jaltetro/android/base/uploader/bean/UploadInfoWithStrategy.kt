package cn.ralneza.jaltetro.android.base.uploader.bean

/**
 * 文件：用于 Strategy 方式上传的请求参数.
 */
data class UploadInfoWithStrategy(
    val uploadInfo: UploadInfo,
    val objectStorageUrl: String,
    val formUploadBean: FormUploadBean?,
    val putUploadBean: PutUploadBean?,
    val crc64HeaderKey: String?, // 响应头 crc64 key
)
