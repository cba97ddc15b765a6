package cn.ralneza.jaltetro.android.base.uploader.bean

/**
 * 上传错误检查的数据
 */
data class UploadCheckResult(
    val checkRespList: List<CheckResp>?,
) {
}
