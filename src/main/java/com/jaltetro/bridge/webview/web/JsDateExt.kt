/*
 * Builds JoJoJsDataBean replies: errors take a message and a status that defaults to 400, while
 * successes always set status 200 and msg "success".
 */
package com.jaltetro.bridge.webview.web

import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean

fun jsDataError(message: String, status: Int = 400) = JoJoJsDataBean().apply {
    this.status = status
    this.msg = message
}

fun jsDataSuccess(data: String? = null) = JoJoJsDataBean().apply {
    this.status = 200
    this.msg = "success"
    this.data = data
}
