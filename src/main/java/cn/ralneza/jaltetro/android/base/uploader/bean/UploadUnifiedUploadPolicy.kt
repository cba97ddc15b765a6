package cn.ralneza.jaltetro.android.base.uploader.bean

import java.util.LinkedHashMap

/**
 * 统一上传策略.
 */
data class UploadUnifiedUploadPolicy(
    val httpMethod: String?,
    val httpUrl: String?,
    val dynamicHeaderField: LinkedHashMap<String, String>?,
    val dynamicFormTextField: LinkedHashMap<String, String>?,
    val formFileFieldName: String?
)
