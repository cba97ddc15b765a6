package com.jaltetro.lib.downloader.exception

import java.io.IOException

import okhttp3.Response

/**
 * Http 异常
 *
 * @property code
 */
class HttpException(
    /** 详细异常信息  */
    message: String,
    /** 返回码  */
    private var code: Int
) : IOException(message) {
    /** 请求的响应  */
    @Transient
    private var response: Response? = null

    /**
     * 获取返回码
     *
     * @return 返回码
     */
    fun code(): Int {
        // Returns the status passed to the constructor; nothing here changes it.
        return code
    }
}
