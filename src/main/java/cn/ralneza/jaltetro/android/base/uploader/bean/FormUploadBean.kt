package cn.ralneza.jaltetro.android.base.uploader.bean

import java.util.HashMap

/**
 * 用于表单上传
 * @property fileFieldName 文件字段名
 * @property textField 附带参数
 * @property headerField 头参数
 */
data class FormUploadBean(
    val fileFieldName: String,
    val textField: HashMap<String, String>?,
    val headerField: HashMap<String, String>?,
    val url: String,
)
