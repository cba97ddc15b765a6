/*
 * Holds how far an upload has got: current out of total.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

data class UploadProgress(val current: Long, val total: Long)
