package cn.ralneza.jaltetro.android.base.uploader.bean

/**
 * 上传检查后的结果数据类
 */
data class UploadCheckInfo(
    val objectStorageUrlList: List<String>,
)
