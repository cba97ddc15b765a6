/*
 * Pairs an upload result with the response headers.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

import okhttp3.Headers

data class HttpUploadResult(
    val uploadResult: UploadResult,
    val headers: Headers,
){
    /**
     * The lookup is case-sensitive, and a repeated header yields its last value.
     */
    fun getValueHeaderWithKey(key: String):String?{
        return headers.toMap()[key]
    }
}
