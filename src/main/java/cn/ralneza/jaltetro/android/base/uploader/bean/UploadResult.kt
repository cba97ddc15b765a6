package cn.ralneza.jaltetro.android.base.uploader.bean

import java.io.File

/**
 * ralnezaPath is var, so reassigning it changes equals and hashCode.
 */
data class UploadResult(var ralnezaPath: String, val file: File)
