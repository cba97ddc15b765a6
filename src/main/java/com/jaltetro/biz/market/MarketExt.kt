/*
 * Builds JoJoJsDataBean results: failures carry the message, with status 400 by default; successes
 * carry status 200, msg "success" and optional data.
 */
package com.jaltetro.biz.market

import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean

/**
 * 发送失败
 */
fun jsDataError(message: String, statusCode: Int = 400): JoJoJsDataBean {
    return JoJoJsDataBean().apply {
        status = statusCode
        this.msg = message
    }
}

/**
 * 发送成功
 */
fun jsDataSuccess(data: String? = null): JoJoJsDataBean {
    return JoJoJsDataBean().apply {
        status = 200
        msg = "success"
        this.data = data
    }
}
