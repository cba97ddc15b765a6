package cn.ralneza.jaltetro.android.base.uploader.bean

/**
 * 上传策略响应结果.
 */
data class UploadStrategyInfo(
    val ossUrl: String?,
    val previewHttpUrl: String?,
    val unifiedUploadPolicy: UploadUnifiedUploadPolicy?,
    val uploadSuccessResponseHeader: UploadRespHeader?
)
