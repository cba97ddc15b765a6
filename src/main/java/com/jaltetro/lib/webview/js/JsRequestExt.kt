/*
 * Build response beans: success means status 200 and msg "success", while errors default to 400.
 */
package com.jaltetro.lib.webview.js

import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean

fun jsDataError(message: String, errorCode: Int = 400): JoJoJsDataBean =
    JoJoJsDataBean().apply {
        status = errorCode
        msg = message
    }

fun jsDataSuccess(data: String? = null) = JoJoJsDataBean().apply {
    status = 200
    msg = "success"
    this.data = data
}
